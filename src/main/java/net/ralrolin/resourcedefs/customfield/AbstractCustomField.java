package net.ralrolin.resourcedefs.customfield;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.dom4j.tree.DefaultAttribute;
import org.dom4j.tree.DefaultElement;

/**
 * The base of every custom field: holds the name, writes it to XML and to the binary form, and
 * supplies the string helpers that the subclasses use for their own values.
 */
public abstract class AbstractCustomField implements ICustomField {

    /**
     * The most bytes that DataOutput.writeUTF can write for one string.
     */
    private static final int MAX_UTF_LENGTH = 65535;

    private String _name;

    public AbstractCustomField() {
    }

    public AbstractCustomField(String name) {
        _name = name;
    }

    public String getName() {
        return (_name);
    }

    /**
     * Creates an element of the given name that carries this field's name attribute; a null name
     * is left out.
     */
    protected DefaultElement createBaseElement(String elementName) {

        DefaultElement element = new DefaultElement(elementName);

        if (_name != null) {
            element.add(new DefaultAttribute("name", _name));
        }

        return (element);

    }

    public void readFields(DataInput in) throws IOException {
        _name = readOptionalUTF(in);
    }

    public void write(DataOutput out) throws IOException {
        writeOptionalUTF(out, _name);
    }

    /**
     * Writes a presence flag, then the string when it is not null, so null reads back as null.
     */
    protected static void writeOptionalUTF(DataOutput out, String value) throws IOException {

        out.writeBoolean(value != null);

        if (value != null) {
            out.writeUTF(value);
        }

    }

    protected static String readOptionalUTF(DataInput in) throws IOException {
        return (in.readBoolean() ? in.readUTF() : null);
    }

    /**
     * Writes the same bytes as writeUTF, so readUTF reads them back, but where the encoded string
     * would exceed 65,535 bytes it writes the longest prefix that fits instead of throwing.
     */
    protected static void safeWriteUtf(DataOutput out, String value) throws IOException {

        int length = 0;

        for (int i = 0; i < value.length(); i++) {

            // writeUTF encodes each char on its own: 1 to 3 bytes, with '\u0000' taking 2.
            char c = value.charAt(i);
            length += (c >= 0x0001 && c <= 0x007F) ? 1 : (c <= 0x07FF) ? 2 : 3;

            if (length > MAX_UTF_LENGTH) {
                value = value.substring(0, i);
                break;
            }
        }

        out.writeUTF(value);

    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_name == null) ? 0 : _name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AbstractCustomField other = (AbstractCustomField) obj;
        if (_name == null) {
            if (other._name != null)
                return false;
        } else if (!_name.equals(other._name))
            return false;
        return true;
    }

}
