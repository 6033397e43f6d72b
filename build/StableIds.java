import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Build tool: writes aapt2's stable-ids file from the given R.java, so that every resource keeps
 * the id R.java gives it. Arguments: R.java, the file to write.
 */
public class StableIds {
    public static void main(String[] args) throws IOException {
        String source = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        Matcher packageName = Pattern.compile("package\\s+([\\w.]+);").matcher(source);
        packageName.find();
        Pattern classOrField = Pattern.compile(
                "class\\s+(\\w+)\\s*\\{|int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+)\\s*;");
        Matcher matcher = classOrField.matcher(source);
        List<String> lines = new ArrayList<>();
        String type = null;
        while (matcher.find()) {
            if (matcher.group(1) != null) {
                type = matcher.group(1);
            } else if (type != null && !"styleable".equals(type)) {
                lines.add(packageName.group(1) + ":" + type + "/" + matcher.group(2) + " = " + matcher.group(3));
            }
        }
        Files.write(Paths.get(args[1]), lines, StandardCharsets.UTF_8);
    }
}
