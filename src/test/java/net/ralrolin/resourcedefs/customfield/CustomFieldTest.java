/*
 * Tests the two forms that custom fields take: XML through CustomFieldMapper.fromXml and toXml,
 * and the binary list form through CustomGroupField.writeCustomFieldList and readCustomFieldList.
 * Most tests build fields directly, send them through one form and back, and compare with
 * assertEquals, so they rely on each field's equals. The helpers toBytes and fromBytes run the
 * binary form through in-memory streams, and group builds nested groups in child order. The
 * remaining tests check that bad XML, an unknown binary tag and overlong text each fail or are cut
 * in the expected way.
 */
package net.ralrolin.resourcedefs.customfield;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

public class CustomFieldTest {

    /**
     * Writes the whole list into a byte array so that fromBytes can read it back. The null list in
     * binaryFormRoundTripsMixedListWithNulls goes through here too.
     */
    private static byte[] toBytes(List<ICustomField> fields) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CustomGroupField.writeCustomFieldList(new DataOutputStream(bytes), fields);
        return (bytes.toByteArray());
    }

    private static List<ICustomField> fromBytes(byte[] bytes) throws IOException {
        return (CustomGroupField.readCustomFieldList(new DataInputStream(new ByteArrayInputStream(bytes))));
    }

    @Test
    public void fromXmlReadsEachKindInBothForms() throws Exception {
        // Each kind except date and group appears twice: once with its value in an attribute, and
        // once with only element text, in which case the text serves as both the value and the
        // display text.
        List<ICustomField> fields = CustomFieldMapper.fromXml(
                "<customTextField name='t' keyword='k'>text</customTextField>"
                + "<customDateField name='d'>2024-03-01T12:30:00.250Z</customDateField>"
                + "<customUrlField name='u' href='http://localhost/a'>A</customUrlField>"
                + "<customUrlField name='u'>http://localhost/b</customUrlField>"
                + "<customLinkField name='l' channel='entFiles' href='x/y'>Y</customLinkField>"
                + "<customLinkField name='l' channel='entProjects'>p/q</customLinkField>"
                + "<customQueryField name='q' channel='entScmComments' query='a:b'>Q</customQueryField>"
                + "<customQueryField name='q' channel='entFiles'>c:d</customQueryField>"
                + "<customGroupField name='g'><customGroupField name='inner'>"
                + "<customTextField name='t2'>deep</customTextField></customGroupField></customGroupField>");

        // 1709296200250 ms is 2024-03-01 00:00 UTC (1709251200 s) plus 12:30 (45,000 s) plus 250
        // ms, which matches the parsed text above.
        List<ICustomField> expected = Arrays.asList(
                new CustomTextField("t", "k", "text"),
                new CustomDateField("d", new Date(1709296200250L)),
                new CustomUrlField("u", new URL("http://localhost/a"), "A"),
                new CustomUrlField("u", new URL("http://localhost/b"), "http://localhost/b"),
                new CustomLinkField("l", "x/y", Channel.ENT_FILES, "Y"),
                new CustomLinkField("l", "p/q", Channel.ENT_PROJECTS, "p/q"),
                new CustomQueryField("q", "a:b", Channel.ENT_SCM_COMMENTS, "Q"),
                new CustomQueryField("q", "c:d", Channel.ENT_FILES, "c:d"),
                group("g", group("inner", new CustomTextField("t2", "deep"))));
        assertEquals(expected, fields);
    }

    @Test
    public void toXmlIndentsGroupsAndReadsBackEqual() throws Exception {
        List<ICustomField> fields = Arrays.asList(
                new CustomDateField("d", new Date(1709296200250L)),
                group("g", new CustomTextField("t", "k", "x"), group("inner", new CustomTextField("t2", "y"))));

        String xml = CustomFieldMapper.toXml(fields);

        // Top-level elements follow one another with no separator. Group children each go on their
        // own line with four more spaces per level, and a group's closing tag sits at the group's
        // own indent.
        assertEquals("<customDateField name=\"d\">2024-03-01T12:30:00.250Z</customDateField>"
                + "<customGroupField name=\"g\">\n"
                + "    <customTextField name=\"t\" keyword=\"k\">x</customTextField>\n"
                + "    <customGroupField name=\"inner\">\n"
                + "        <customTextField name=\"t2\">y</customTextField>\n"
                + "    </customGroupField>\n"
                + "</customGroupField>", xml);
        // The indented output must parse back to the same fields, so the whitespace inside groups
        // cannot add or change any field.
        assertEquals(fields, CustomFieldMapper.fromXml(xml));
    }

    @Test
    public void binaryFormRoundTripsMixedListWithNulls() throws Exception {
        // The first field has a null name and the others have null URL, href or query values, so
        // every presence flag is written both ways.
        List<ICustomField> fields = Arrays.asList(
                new CustomTextField(),
                new CustomDateField("d", new Date(1709296200250L)),
                new CustomUrlField("u", null, "no url"),
                new CustomLinkField("l", null, Channel.ENT_PROJECTS, "no href"),
                group("g", new CustomQueryField("q", null, Channel.ENT_FILES, "Q"),
                        group("inner", new CustomUrlField("u", new URL("http://localhost/a"), "A"))));

        List<ICustomField> readBack = fromBytes(toBytes(fields));

        assertEquals(fields, readBack);
        // The name comes back as null, not as an empty string, because writeOptionalUTF records
        // whether a value was present.
        assertNull(readBack.get(0).getName());
        // A null list must read back as an empty list, not fail.
        assertEquals(0, fromBytes(toBytes(null)).size());
    }

    @Test
    public void getCustomFieldsByNameReturnsOnlyDirectChildren() {
        CustomTextField first = new CustomTextField("a", "1");
        CustomTextField second = new CustomTextField("a", "2");
        CustomGroupField root = group("root", first, new CustomTextField("b", "3"),
                group("a", new CustomTextField("a", "nested")), second);

        // Only the root's own children are matched, in insertion order: the group named "a"
        // counts, but the "a" inside it does not, so the result has three fields.
        List<ICustomField> found = root.getCustomFields("a");

        assertEquals(3, found.size());
        assertEquals(first, found.get(0));
        assertInstanceOf(CustomGroupField.class, found.get(1));
        assertEquals(second, found.get(2));
    }

    @Test
    public void fromXmlRejectsBadInput() {
        RuntimeException unknown = assertThrows(RuntimeException.class,
                () -> CustomFieldMapper.fromXml("<customColourField name='c'/>"));
        assertEquals("Unknown custom field customColourField", unknown.getMessage());

        // A link without a channel attribute and a query with an unknown channel both end in
        // NullPointerException, not in a mapper error message.
        assertThrows(NullPointerException.class,
                () -> CustomFieldMapper.fromXml("<customLinkField name='l'>x</customLinkField>"));
        assertThrows(NullPointerException.class,
                () -> CustomFieldMapper.fromXml("<customQueryField name='q' channel='entNothing'>x</customQueryField>"));

        // A bad href reaches the caller wrapped in a RuntimeException, with the
        // MalformedURLException kept as its cause.
        RuntimeException badUrl = assertThrows(RuntimeException.class,
                () -> CustomFieldMapper.fromXml("<customUrlField name='u' href='no scheme'>x</customUrlField>"));
        assertInstanceOf(MalformedURLException.class, badUrl.getCause());

        // Another form, a date that does not exist, and trailing text.
        for (String date : Arrays.asList("2024-03-01", "2024-02-30T12:30:00.000Z",
                "2024-03-01T12:30:00.000Zjunk")) {
            // "2024-03-01" fails to parse at all. The other two do parse, because the format is
            // lenient, but parseUtc rejects them because formatting the result does not reproduce
            // the text.
            RuntimeException badDate = assertThrows(RuntimeException.class,
                    () -> CustomFieldMapper.fromXml("<customDateField name='d'>" + date + "</customDateField>"));
            assertInstanceOf(ParseException.class, badDate.getCause());
        }
    }

    @Test
    public void readCustomFieldListRejectsUnknownTypeTag() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A list count of 1 followed by a type tag of 6, which readCustomFieldList must reject
        // with an IOException rather than return a field.
        out.writeInt(1);
        out.writeInt(6);

        assertThrows(IOException.class, () -> fromBytes(bytes.toByteArray()));
    }

    @Test
    public void overlongLinkTextIsCutToTheLongestPrefixThatFits() throws IOException {
        // 30,000 two-byte chars and 3,000 three-byte chars encode to 69,000 bytes; 65,535 bytes
        // hold the two-byte chars and 1,845 of the others.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 30000; i++) {
            text.append('\u00e9');
        }
        for (int i = 0; i < 3000; i++) {
            text.append('\u20ac');
        }

        List<ICustomField> readBack = fromBytes(toBytes(Arrays.<ICustomField>asList(
                new CustomLinkField("l", "x", Channel.ENT_FILES, text.toString()))));

        // The result is a cut string, not an error. The 1,846th three-byte char would bring the
        // total to 65,538 bytes, so 30,000 + 1,845 = 31,845 chars survive.
        assertEquals(text.substring(0, 31845), ((CustomLinkField) readBack.get(0)).getText());
    }

    /**
     * Adds the children in argument order, which getCustomFields and the expected XML depend on.
     */
    private static CustomGroupField group(String name, ICustomField... children) {
        CustomGroupField group = new CustomGroupField(name);
        for (ICustomField child : children) {
            group.addCustomField(child);
        }
        return (group);
    }

}
