import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.ralrolin.resourcedefs.customfield.CustomFieldMapper;
import net.ralrolin.resourcedefs.customfield.CustomGroupField;
import net.ralrolin.resourcedefs.customfield.ICustomField;

/**
 * Example, not part of the library: reads custom fields from the XML file given as the argument,
 * writes them to the binary form and back, and prints what came back as XML and whether it equals
 * what was parsed.
 */
public class RoundTrip {

    public static void main(String[] args) throws Exception {

        List<ICustomField> parsed = CustomFieldMapper.fromXml(Files.readString(Path.of(args[0])));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CustomGroupField.writeCustomFieldList(new DataOutputStream(bytes), parsed);

        // Reads back from the bytes just written, so the binary form is tested without a file.
        List<ICustomField> readBack = CustomGroupField.readCustomFieldList(
                new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

        System.out.println(CustomFieldMapper.toXml(readBack));
        // List equality compares the fields pairwise in order, using each field's own equals.
        System.out.println(bytes.size() + " bytes; read back equals parsed: " + readBack.equals(parsed));

    }

}
