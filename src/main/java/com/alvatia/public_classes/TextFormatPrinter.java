package com.alvatia.public_classes;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Renders a LiteMessage as indented, text-format-like output by finding its getters, has-methods
 * and setters through reflection. appendMessage decides which fields to print and in what order,
 * and appendField writes each value. appendField converts camel-case names to snake_case, quotes
 * and escapes strings and byte strings, and expands lists and maps. It recurses through
 * appendMessage for nested messages, adding 2 spaces of indent at each level. Unknown fields
 * stored on the message are printed last, under their field numbers.
 */
public abstract class TextFormatPrinter {
    /**
     * A shared buffer of 80 spaces; appendIndent copies from it instead of appending one space at
     * a time.
     */
    public static final char[] spaces = new char[80];

    static {
        Arrays.fill(spaces, ' ');
    }

    public static void appendIndent(StringBuilder sb, int indent) {
        while (indent > 0) {
            // Copies at most 80 spaces per pass. For example, an indent of 170 appends 80, 80 and
            // then 10. A zero or negative indent appends nothing.
            int chunk = indent <= 80 ? indent : 80;
            sb.append(spaces, 0, chunk);
            indent -= chunk;
        }
    }

    /**
     * A List or Map value produces one line per element under the same field name, so an empty
     * list or map prints nothing at all. Map entries arrive as Map.Entry and are printed by the
     * branch below.
     */
    public static void appendField(StringBuilder sb, int indent, String str, Object obj) {
        if (obj instanceof List) {
            // Iterate through the list and append each element
            for (Object element : (List<?>) obj) {
                appendField(sb, indent, str, element);
            }
        } else if (obj instanceof Map) {
            // Iterate through the map and append each key-value pair
            for (Object entry : ((Map<?, ?>) obj).entrySet()) {
                appendField(sb, indent, str, entry);
            }
        } else {
            // Every scalar or nested value starts on a new line at the current indent, so the
            // output begins with a newline.
            sb.append('\n');
            appendIndent(sb, indent);

            // Convert the CamelCase field name to snake_case
            if (!str.isEmpty()) {
                StringBuilder nameBuilder = new StringBuilder();
                // The first character is always appended in lowercase
                nameBuilder.append(Character.toLowerCase(str.charAt(0)));
                for (int j = 1; j < str.length(); j++) {
                    char c = str.charAt(j);
                    if (Character.isUpperCase(c)) {
                        // If it's an uppercase letter, append an underscore before it
                        nameBuilder.append("_");
                    }
                    // Append the lowercase version of the character
                    nameBuilder.append(Character.toLowerCase(c));
                }
                str = nameBuilder.toString();
            }

            sb.append(str);

            if (obj instanceof String) {
                // For String values, enclose them in quotes and escape the bytes
                sb.append(": \"");
                ByteStringRef empty = ByteStringRef.EMPTY;
                // A String is encoded with ProtoInternal.CHARSET and escaped byte by byte, the
                // same way as a ByteStringRef value.
                sb.append(BackPressedHelper.escapeBytes(new ByteStringRef(((String) obj).getBytes(ProtoInternal.CHARSET))));
                sb.append('\"');
            } else if (obj instanceof ByteStringRef) {
                // For byte string values, escape them directly
                sb.append(": \"");
                sb.append(BackPressedHelper.escapeBytes((ByteStringRef) obj));
                sb.append('\"');
            } else if (obj instanceof LiteMessage) {
                // For nested messages, recursively append their fields
                sb.append(" {");
                // Nested message fields are indented 2 more than this field, and the closing brace
                // goes on its own line at this field's indent.
                appendMessage((LiteMessage) obj, sb, indent + 2);
                sb.append("\n");
                appendIndent(sb, indent);
                sb.append("}");
            } else if (obj instanceof Map.Entry) {
                // If the object is a Map.Entry, handle its key and value separately
                sb.append(" {");
                Map.Entry entry = (Map.Entry) obj;
                // Each map entry becomes a nested block with a key field and a value field, each
                // indented 2 more.
                appendField(sb, indent + 2, "key", entry.getKey());
                appendField(sb, indent + 2, "value", entry.getValue());
                sb.append("\n");
                appendIndent(sb, indent);
                sb.append("}");
            } else {
                // For all other types, just append a colon and the object's toString representation
                sb.append(": ");
                // StringBuilder.append(Object) uses String.valueOf, so a null value prints as
                // "null".
                sb.append(obj);
            }
        }
    }

    /**
     * Sorts the declared methods into three groups: names of non-static methods starting with
     * "set", public no-argument methods starting with "has", and public no-argument methods
     * starting with "get". Because getters are kept in a TreeMap, fields print in alphabetical
     * order of getter name. Only methods declared on the message's own class are seen, not
     * inherited ones.
     */
    public static void appendMessage(LiteMessage messageLite, StringBuilder sb, int indent) {
        HashSet setters = new HashSet();
        HashMap hasMethods = new HashMap();
        TreeMap getters = new TreeMap();
        for (Method declaredMethod : messageLite.getClass().getDeclaredMethods()) {
            if (!Modifier.isStatic(declaredMethod.getModifiers()) && declaredMethod.getName().length() >= 3) {
                if (declaredMethod.getName().startsWith("set")) {
                    setters.add(declaredMethod.getName());
                } else if (Modifier.isPublic(declaredMethod.getModifiers()) && declaredMethod.getParameterTypes().length == 0) {
                    if (declaredMethod.getName().startsWith("has")) {
                        hasMethods.put(declaredMethod.getName(), declaredMethod);
                    } else if (declaredMethod.getName().startsWith("get")) {
                        getters.put(declaredMethod.getName(), declaredMethod);
                    }
                }
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) getters.entrySet()) {
            String substring = ((String) entry.getKey()).substring(3);
            Method getter = (Method) entry.getValue();
            // List fields need a getter such as getTagsList that returns List. The name then has
            // "List" removed, so "Tags" prints as "tags". OrBuilderList getters and a bare getList
            // are excluded so they are not taken for fields.
            if (substring.endsWith("List") && !substring.endsWith("OrBuilderList") && !substring.equals("List") && getter != null && getter.getReturnType().equals(List.class)) {
                appendField(sb, indent, substring.substring(0, substring.length() - 4), LiteMessage.invokeMethod(getter, messageLite));
            } else if (substring.endsWith("Map") && !substring.equals("Map") && getter != null && getter.getReturnType().equals(Map.class) && !getter.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(getter.getModifiers())) {
                appendField(sb, indent, substring.substring(0, substring.length() - 3), LiteMessage.invokeMethod(getter, messageLite));
            } else if (setters.contains("set".concat(substring))
                    && (!substring.endsWith("Bytes") || !getters.containsKey("get" + substring.substring(0, substring.length() - 5)))) {
                Method hasMethod = (Method) hasMethods.get("has".concat(substring));
                if (getter != null) {
                    Object fieldValue = LiteMessage.invokeMethod(getter, messageLite);
                    boolean shouldPrint = true;
                    // Float and double zero are detected by their raw bits, so -0.0 is still
                    // printed. Nested messages are compared by identity with what dynamicMethod(6)
                    // returns, and an enum counts as unset when its ordinal is 0.
                    if (hasMethod == null) {
                        // Without a has-method, skip fields that hold their default value
                        if (fieldValue instanceof Boolean) {
                            if (!((Boolean) fieldValue).booleanValue()) {
                                shouldPrint = false;
                            }
                        } else if (fieldValue instanceof Integer) {
                            if (((Integer) fieldValue).intValue() == 0) {
                                shouldPrint = false;
                            }
                        } else if (fieldValue instanceof Float) {
                            if (Float.floatToRawIntBits(((Float) fieldValue).floatValue()) == 0) {
                                shouldPrint = false;
                            }
                        } else if (fieldValue instanceof Double) {
                            if (Double.doubleToRawLongBits(((Double) fieldValue).doubleValue()) == 0L) {
                                shouldPrint = false;
                            }
                        } else if (fieldValue instanceof String) {
                            if (fieldValue.equals("")) {
                                shouldPrint = false;
                            }
                        } else if (fieldValue instanceof ByteStringRef) {
                            if (fieldValue.equals(ByteStringRef.EMPTY)) {
                                shouldPrint = false;
                            }
                        } else if (fieldValue instanceof BaseLiteMessage) {
                            if (fieldValue == (LiteMessage) ((LiteMessage) (BaseLiteMessage) fieldValue).dynamicMethod(6)) {
                                shouldPrint = false;
                            }
                        } else if ((fieldValue instanceof Enum) && ((Enum) fieldValue).ordinal() == 0) {
                            shouldPrint = false;
                        }
                    } else {
                        // When a has-method exists, its result alone decides. A field that was set
                        // explicitly to a default value is still printed.
                        shouldPrint = ((Boolean) LiteMessage.invokeMethod(hasMethod, messageLite)).booleanValue();
                    }
                    if (shouldPrint) {
                        appendField(sb, indent, substring, fieldValue);
                    }
                }
            }
        }
        UnknownFieldSetLite unknownFieldSetLite = messageLite.unknownFields;
        if (unknownFieldSetLite != null) {
            for (int index = 0; index < unknownFieldSetLite.count; index++) {
                // The shift drops the 3 low wire-type bits of the tag and leaves the field number.
                // For example, tag 26 prints as field "3".
                appendField(sb, indent, String.valueOf(unknownFieldSetLite.tags[index] >>> 3), unknownFieldSetLite.objects[index]);
            }
        }
    }
}
