/*
 * A custom field that ties an optional query string and display text to one Channel. Channel and
 * text are kept non-null by the constructor and setters, while setQuery accepts null.
 * createElement turns the values into element text plus channel and query attributes, and write
 * and readFields move them through a binary stream in one fixed order after the base fields.
 */
package net.ralrolin.resourcedefs.customfield;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.apache.hadoop.io.WritableUtils;
import org.dom4j.Element;
import org.dom4j.tree.DefaultAttribute;
import org.dom4j.tree.DefaultElement;

public class CustomQueryField extends AbstractCustomField {

    private String _query;

    private Channel _channel;

    private String _text;

    public CustomQueryField() {
    }

    public CustomQueryField(String name, String query, Channel channel,
            String text) {
        super(name);

        // Both checks run before assignment, so a rejected call leaves nothing half set;
        // createElement relies on the channel being present.
        if (text == null) {
            throw (new NullPointerException());
        }

        if (channel == null) {
            throw (new NullPointerException());
        }

        // could be null
        _query = query;
        _channel = channel;
        _text = text;

    }

    @Override
    public Element createElement(String indentPrefix) {

        DefaultElement element = super.createBaseElement("customQueryField");

        element.setText(_text);
        element.add(new DefaultAttribute("channel", _channel.getValue()));

        // A null query omits the attribute, and CustomFieldMapper then reads the element text as
        // the query. After an XML round trip, a field with text "Open bugs" and no query therefore
        // has query "Open bugs".
        if (_query != null) {
            element.add(new DefaultAttribute("query", _query));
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

    @Override
    public int hashCode() {
        // Mixes in channel, query and text in the same order that equals compares them, so equal
        // fields hash alike.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result
                + ((_channel == null) ? 0 : _channel.hashCode());
        result = prime * result + ((_query == null) ? 0 : _query.hashCode());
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
        CustomQueryField other = (CustomQueryField) obj;
        if (_channel == null) {
            if (other._channel != null)
                return false;
        } else if (!_channel.equals(other._channel))
            return false;
        if (_query == null) {
            if (other._query != null)
                return false;
        } else if (!_query.equals(other._query))
            return false;
        if (_text == null) {
            if (other._text != null)
                return false;
        } else if (!_text.equals(other._text))
            return false;
        return true;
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
     * @return the query
     */
    public String getQuery() {
        return _query;
    }

    /**
     * @param query the query to set
     */
    public void setQuery(String query) {
        // Null is accepted and removes the query attribute from the next createElement.
        _query = query;
    }

    public static CustomQueryField read(DataInput in) throws IOException {
        // The placeholders pass the constructor's checks and are all replaced by readFields.
        CustomQueryField field = new CustomQueryField("", null, Channel.ENT_FILES, "");
        field.readFields(in);
        return field;
    }

    @Override
    public void readFields(DataInput in) throws IOException {
        super.readFields(in);
        // The order must mirror write: base fields, optional query, channel by constant name, then
        // text. Any mismatch misreads every later value in the stream.
        _query = readOptionalUTF(in);
        _channel = WritableUtils.readEnum(in, Channel.class);
        _text = in.readUTF();
    }

    @Override
    public void write(DataOutput out) throws IOException {
        super.write(out);
        writeOptionalUTF(out, _query);
        WritableUtils.writeEnum(out, _channel);
        safeWriteUtf(out, _text);
    }

}
