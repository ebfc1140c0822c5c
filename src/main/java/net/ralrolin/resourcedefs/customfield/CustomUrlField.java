/*
 * A custom field holding display text and an optional java.net.URL. createElement puts the URL in
 * an href attribute when one is set. write and readFields store the URL as an optional string,
 * parse it back into a URL on reading, and follow it with the non-null text.
 */
package net.ralrolin.resourcedefs.customfield;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.net.URL;

import org.dom4j.Element;
import org.dom4j.tree.DefaultAttribute;
import org.dom4j.tree.DefaultElement;

public class CustomUrlField extends AbstractCustomField {

    private URL _url;

    private String _text;

    public CustomUrlField() {
    }

    public CustomUrlField(String name, URL url, String text) {
        super(name);

        // Only the text is required; getText and createElement rely on it being set.
        if (text == null) {
            throw (new NullPointerException());
        }

        // could be null
        _url = url;
        _text = text;

    }

    @Override
    public Element createElement(String indentPrefix) {

        DefaultElement element = super.createBaseElement("customUrlField");

        element.setText(_text);

        // With no URL, CustomFieldMapper later parses the element text as the URL. An XML round
        // trip therefore either takes the URL from the text or fails with MalformedURLException.
        if (_url != null) {
            element.add(new DefaultAttribute("href", _url.toExternalForm()));
        }

        return (element);

    }

    /**
     * @return the url
     */
    public URL getUrl() {
        return _url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(URL url) {
        _url = url;
    }

    public String getText() {
        return _text;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((_text == null) ? 0 : _text.hashCode());
        // URL.hashCode and URL.equals may resolve host names, so hashing or comparing these fields
        // can wait on network lookups.
        result = prime * result + ((_url == null) ? 0 : _url.hashCode());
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
        CustomUrlField other = (CustomUrlField) obj;
        if (_text == null) {
            if (other._text != null)
                return false;
        } else if (!_text.equals(other._text))
            return false;
        if (_url == null) {
            if (other._url != null)
                return false;
        } else if (!_url.equals(other._url))
            return false;
        return true;
    }

    public void setText(String text) {

        if (text == null) {
            throw (new NullPointerException());
        }

        _text = text;

    }

    public static CustomUrlField read(DataInput in) throws IOException {
        // Empty text and a null URL only satisfy the constructor; readFields replaces both.
        CustomUrlField field = new CustomUrlField("", null, "");
        field.readFields(in);
        return field;
    }

    @Override
    public void readFields(DataInput in) throws IOException {
        super.readFields(in);
        String urlStr = readOptionalUTF(in);
        // A stored string that does not parse throws MalformedURLException, an IOException
        // subclass, out of readFields.
        _url = (urlStr != null) ? new URL(urlStr) : null;
        _text = in.readUTF();
    }

    @Override
    public void write(DataOutput out) throws IOException {
        super.write(out);
        writeOptionalUTF(out, (_url != null) ? _url.toString() : null);
        safeWriteUtf(out, _text);
    }
}
