/*
 * A plain custom field holding free text and an optional keyword, either of which may be null.
 * createElement writes the text as element content and adds the keyword attribute only when it is
 * present. write and readFields store both as optional strings after the base fields, so null
 * values survive a binary round trip.
 */
package net.ralrolin.resourcedefs.customfield;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.dom4j.Element;
import org.dom4j.tree.DefaultAttribute;
import org.dom4j.tree.DefaultElement;

public class CustomTextField extends AbstractCustomField {

    private String _keyword;
    private String _text;

    public CustomTextField() {
    }

    /**
     * Unlike the other field types, this constructor checks nothing, so any argument may be null.
     */
    public CustomTextField(String name, String keyword, String text) {
        super(name);

        _keyword = keyword;
        _text = text;

    }

    public CustomTextField(String name, String text) {
        this(name, null, text);
    }

    public String getKeyword() {
        return _keyword;
    }

    public void setKeyword(String keyword) {
        _keyword = keyword;
    }

    public String getText() {
        return _text;
    }

    public void setText(String text) {
        _text = text;
    }

    @Override
    public Element createElement(String indentPrefix) {

        DefaultElement element = super.createBaseElement("customTextField");

        // A null text leaves the element empty. Unlike the binary form, XML then cannot tell a
        // null text from an empty one.
        if (_text != null) {
            element.setText(_text);
        }

        if (_keyword != null) {
            element.add(new DefaultAttribute("keyword", _keyword));
        }

        return (element);

    }

    public static CustomTextField read(DataInput in) throws IOException {
        // The null placeholders are accepted because the constructor has no checks; readFields
        // replaces them.
        CustomTextField field = new CustomTextField("", null, null);
        field.readFields(in);
        return field;
    }

    @Override
    public void readFields(DataInput in) throws IOException {
        super.readFields(in);
        // The keyword is read before the text, matching write. Swapping either side pairs each
        // value with the wrong field.
        _keyword = readOptionalUTF(in);
        _text = readOptionalUTF(in);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        super.write(out);
        writeOptionalUTF(out, _keyword);
        writeOptionalUTF(out, _text);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Keyword then text, the same order equals uses.
        result = prime * result
                + ((_keyword == null) ? 0 : _keyword.hashCode());
        result = prime * result + ((_text == null) ? 0 : _text.hashCode());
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
        CustomTextField other = (CustomTextField) obj;
        if (_keyword == null) {
            if (other._keyword != null)
                return false;
        } else if (!_keyword.equals(other._keyword))
            return false;
        if (_text == null) {
            if (other._text != null)
                return false;
        } else if (!_text.equals(other._text))
            return false;
        return true;
    }

}
