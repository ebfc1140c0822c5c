/*
 * A custom field that points at a resource in one Channel, with display text and an optional link
 * string. The constructor and setters keep channel and text non-null while the link may be null.
 * createElement renders these values as element text and attributes, and write and readFields
 * carry them in a fixed binary order after the base fields.
 */
package net.ralrolin.resourcedefs.customfield;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.apache.hadoop.io.WritableUtils;
import org.dom4j.Element;
import org.dom4j.tree.DefaultAttribute;
import org.dom4j.tree.DefaultElement;

public class CustomLinkField extends AbstractCustomField {

    private String _link;

    private Channel _channel;

    private String _text;

    public CustomLinkField() {
    }

    public CustomLinkField(String name, String link, Channel channel, String text) {
        super(name);

        // Text and channel are checked before any field is set, because createElement calls
        // _channel.getValue() and writes the text without checking either.
        if (text == null) {
            throw (new NullPointerException());
        }

        if (channel == null) {
            throw (new NullPointerException());
        }

        // could be null
        _link = link;

        _channel = channel;
        _text = text;

    }

    @Override
    public Element createElement(String indentPrefix) {

        DefaultElement element = super.createBaseElement("customLinkField");

        element.setText(_text);
        element.add(new DefaultAttribute("channel", _channel.getValue()));

        // Without a link no href is written, and CustomFieldMapper then falls back to the element
        // text. A null link read back from XML therefore equals the text: text "Report" gives link
        // "Report".
        if (_link != null) {
            element.add(new DefaultAttribute("href", _link));
        }

        return (element);

    }

    public String getText() {
        return (_text);
    }

    public void setText(String text) {

        if (text == null) {
            throw (new NullPointerException());
        }

        _text = text;

    }

    /**
     * @return the channel
     */
    public Channel getChannel() {
        return _channel;
    }

    /**
     * @param channel the channel to set
     */
    public void setChannel(Channel channel) {

        if (channel == null) {
            throw (new NullPointerException());
        }

        _channel = channel;

    }

    /**
     * @return the link
     */
    public String getLink() {
        return _link;
    }

    /**
     * @param link the link to set
     */
    public void setLink(String link) {
        _link = link;
    }

    public static CustomLinkField read(DataInput in) throws IOException {
        // Placeholders only satisfy the constructor's null checks; readFields overwrites every one
        // of them.
        CustomLinkField field = new CustomLinkField("", null, Channel.ENT_FILES,
                "");
        field.readFields(in);
        return field;
    }

    @Override
    public void readFields(DataInput in) throws IOException {
        // Reads must follow write's order: base fields, optional link, channel, text.
        // WritableUtils stores the channel by constant name, so renaming a Channel constant stops
        // older data from reading.
        super.readFields(in);
        _link = readOptionalUTF(in);
        _channel = WritableUtils.readEnum(in, Channel.class);
        _text = in.readUTF();

    }

    @Override
    public void write(DataOutput out) throws IOException {
        super.write(out);
        writeOptionalUTF(out, _link);
        WritableUtils.writeEnum(out, _channel);
        safeWriteUtf(out, _text);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result
                + ((_channel == null) ? 0 : _channel.hashCode());
        result = prime * result + ((_link == null) ? 0 : _link.hashCode());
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
        CustomLinkField other = (CustomLinkField) obj;
        if (_channel == null) {
            if (other._channel != null)
                return false;
        } else if (!_channel.equals(other._channel))
            return false;
        if (_link == null) {
            if (other._link != null)
                return false;
        } else if (!_link.equals(other._link))
            return false;
        if (_text == null) {
            if (other._text != null)
                return false;
        } else if (!_text.equals(other._text))
            return false;
        return true;
    }

}
