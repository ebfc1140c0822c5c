/*
 * A custom field that holds an ordered list of other custom fields, which may themselves be
 * groups, so fields form a tree. In XML, createElement nests each child's element with growing
 * indentation. In binary form, write emits the base fields and then a counted list in which each
 * entry carries an int type tag. read and readFields decode the same layout, recursing through
 * read for nested groups. The static list helpers also work on their own for any field list.
 */
package net.ralrolin.resourcedefs.customfield;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.tree.DefaultElement;
import org.dom4j.tree.DefaultText;

public class CustomGroupField extends AbstractCustomField implements
        ICustomFieldHolder {

    public static final String ELEMENT_NAME = "customGroupField";

    /**
     * Layout: an int count, then for each field an int tag followed by that field's own encoding.
     * A negative count makes the ArrayList constructor throw IllegalArgumentException, and an
     * unknown tag throws IOException before any later field is read.
     */
    public static List<ICustomField> readCustomFieldList(DataInput in)
            throws IOException {

        int numFields = in.readInt();

        ArrayList<ICustomField> fields = new ArrayList<ICustomField>(numFields);

        for (int i = 0; i < numFields; i++) {
            int type = in.readInt();

            ICustomField field;

            switch (type) {
            case FIELD_TYPE_DATE:
                field = CustomDateField.read(in);
                break;
            case FIELD_TYPE_GROUP:
                field = read(in);
                break;
            case FIELD_TYPE_LINK:
                field = CustomLinkField.read(in);
                break;
            case FIELD_TYPE_QUERY:
                field = CustomQueryField.read(in);
                break;
            case FIELD_TYPE_TEXT:
                field = CustomTextField.read(in);
                break;
            case FIELD_TYPE_URL:
                field = CustomUrlField.read(in);
                break;
            default:
                throw new IOException("unrecognized custom field type");
            }

            fields.add(field);
        }
        return fields;
    }

    public static void writeCustomFieldList(DataOutput out,
            List<ICustomField> fields) throws IOException {

        // A null list is written as count zero, so it reads back as an empty list rather than
        // null.
        if (fields == null) {
            out.writeInt(0);
            return;
        }

        out.writeInt(fields.size());

        for (ICustomField field : fields) {

            // The tag chosen here must match the case that readCustomFieldList uses to decode it.
            if (field instanceof CustomDateField) {
                out.writeInt(FIELD_TYPE_DATE);
            } else if (field instanceof CustomGroupField) {
                out.writeInt(FIELD_TYPE_GROUP);
            } else if (field instanceof CustomLinkField) {
                out.writeInt(FIELD_TYPE_LINK);
            } else if (field instanceof CustomQueryField) {
                out.writeInt(FIELD_TYPE_QUERY);
            } else if (field instanceof CustomTextField) {
                out.writeInt(FIELD_TYPE_TEXT);
            } else if (field instanceof CustomUrlField) {
                out.writeInt(FIELD_TYPE_URL);
            }

            field.write(out);

        }

    }

    /**
     * These values are part of the binary format, so changing or reusing one makes stored data
     * decode as the wrong field type.
     */
    private static final int FIELD_TYPE_DATE = 0;
    private static final int FIELD_TYPE_GROUP = 1;
    private static final int FIELD_TYPE_LINK = 2;
    private static final int FIELD_TYPE_QUERY = 3;
    private static final int FIELD_TYPE_TEXT = 4;
    private static final int FIELD_TYPE_URL = 5;

    private List<ICustomField> _customFields = new ArrayList<ICustomField>();

    public CustomGroupField() {
    }

    public CustomGroupField(String name) {
        super(name);
    }

    @Override
    public Element createElement(String indentPrefix) {

        DefaultElement element = super.createBaseElement(ELEMENT_NAME);

        // With indentPrefix "" and two children, the content is "\n", "    ", child, "\n", "    ",
        // child, "\n", "", so the closing tag lines up with the opening one. A nested group
        // receives "    " and indents its own children by eight spaces. An empty group gets no
        // text nodes at all.
        if (!_customFields.isEmpty()) {
            element.add(new DefaultText("\n"));
        }

        String newPrefix = indentPrefix + "    ";

        for (ICustomField customField : _customFields) {

            element.add(new DefaultText(newPrefix));
            element.add(customField.createElement(newPrefix));
            element.add(new DefaultText("\n"));

        }

        if (!_customFields.isEmpty()) {
            element.add(new DefaultText(indentPrefix));
        }

        return (element);

    }

    /**
     * Add the indicated custom field to this group
     */
    public void addCustomField(ICustomField customField) {
        _customFields.add(customField);
    }

    public List<ICustomField> getCustomFields() {
        // Returns the live list, so changes made by the caller change this group and what it
        // writes.
        return (_customFields);
    }

    public static CustomGroupField read(DataInput in) throws IOException {
        CustomGroupField field = new CustomGroupField("");
        field.readFields(in);
        return field;
    }

    @Override
    public void readFields(DataInput in) throws IOException {
        super.readFields(in);
        // Replaces the list outright, so fields added before reading are dropped.
        _customFields = readCustomFieldList(in);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        super.write(out);
        writeCustomFieldList(out, _customFields);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result
                + ((_customFields == null) ? 0 : _customFields.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        CustomGroupField other = (CustomGroupField) obj;
        // List equality is order-sensitive, so the same children in another order make two groups
        // unequal.
        if (_customFields == null) {
            if (other._customFields != null)
                return false;
        } else if (!_customFields.equals(other._customFields))
            return false;
        return true;
    }

    /**
     * Get all of the direct custom fields of this group with the given name.
     */
    public List<ICustomField> getCustomFields(String name) {
        // The result is a new list, so changing it leaves the group untouched.
        List<ICustomField> fields = new ArrayList<ICustomField>();
        for (ICustomField customField : _customFields) {
            if (customField.getName().equals(name)) {
                fields.add(customField);
            }
        }
        return (fields);
    }

}
