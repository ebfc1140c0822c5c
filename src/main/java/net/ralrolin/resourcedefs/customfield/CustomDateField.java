package net.ralrolin.resourcedefs.customfield;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.dom4j.Element;
import org.dom4j.tree.DefaultElement;

/**
 * A named date, written to XML as its element text in UTC, ISO 8601 with milliseconds.
 */
public class CustomDateField extends AbstractCustomField {

    /**
     * The 'Z' is literal, not a zone letter; UTC comes from the time zone set in createUtcFormat,
     * so every written date ends in Z and is UTC.
     */
    private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private Date _date;

    /**
     * A null date is kept, and equals and hashCode accept it, but write and createElement both
     * need a date.
     */
    public CustomDateField(String name, Date date) {
        super(name);

        _date = date;

    }

    /**
     * Parses the element text form, e.g. "2024-03-01T12:30:00.000Z".
     */
    public static Date parseUtc(String text) throws ParseException {

        DateFormat format = createUtcFormat();
        Date date = format.parse(text);

        // The format is lenient, so trailing text, short fields and out-of-range values such as
        // February 30 parse too; only text that writes back unchanged is in the right form.
        if (!format.format(date).equals(text)) {
            throw (new ParseException("Not a UTC date in the form " + PATTERN + ": " + text, 0));
        }

        return (date);

    }

    private static DateFormat createUtcFormat() {

        // A new format each call, since SimpleDateFormat is not thread safe.
        SimpleDateFormat format = new SimpleDateFormat(PATTERN);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        return (format);

    }

    @Override
    public Element createElement(String indentPrefix) {

        DefaultElement element = super.createBaseElement("customDateField");

        // Formats in UTC whatever the default time zone is, so the text is the form parseUtc
        // accepts.
        element.setText(createUtcFormat().format(_date));

        return (element);

    }

    public Date getDate() {
        return (_date);
    }

    public static CustomDateField read(DataInput in) throws IOException {
        // The placeholder values are replaced by readFields.
        CustomDateField field = new CustomDateField("", null);
        field.readFields(in);
        return field;
    }

    @Override
    public void readFields(DataInput in) throws IOException {
        super.readFields(in);
        // The date is stored as milliseconds since the epoch.
        _date = new Date(in.readLong());
    }

    @Override
    public void write(DataOutput out) throws IOException {
        super.write(out);
        // The binary form has no presence flag for the date, unlike the name, so a date must be
        // set before writing.
        out.writeLong(_date.getTime());
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((_date == null) ? 0 : _date.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // This already compares the names and the classes; only the dates are left to compare.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        CustomDateField other = (CustomDateField) obj;
        if (_date == null) {
            if (other._date != null)
                return false;
        } else if (!_date.equals(other._date))
            return false;
        return true;
    }

}
