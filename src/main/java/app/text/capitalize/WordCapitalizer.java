package app.text.capitalize;

/**
 * Capitalizes the first character of each word and leaves every other character as it is.
 * Delimiters are copied through unchanged.
 */
public class WordCapitalizer {


    /*
  |--------------------------------------------------------------------------
  | PUBLIC ✭ capitalize
  |--------------------------------------------------------------------------
  */

    /**
     * Capitalize the first letter of each given word.
     * Words are separated by whitespace.
     *
     * @param original the input string to capitalize
     * @return the capitalized string or null if original is null
     */
    public static String capitalize(String original) {
        // A null delimiter array means "split on whitespace". An empty array means "no delimiters"
        // and returns the input unchanged.
        return capitalizeWords(original, null);
    }

    /**
     * Capitalize the first letter of every word in the given paragraph.
     * Optionally, use the given characters instead of whitespace to separate words.
     *
     * @param original the input string to capitalize
     * @param delimiters characters that separate words, or null for whitespace
     * @return the capitalized string, or original if it is null or empty or delimiters is empty
     */
    public static String capitalizeWords(String original, char[] delimiters) {
        // -1 marks null delimiters. This way only a non-null but empty array takes the early
        // return below.
        int delimitersQty = delimiters == null ? -1 : delimiters.length;
        if (original == null || original.length() == 0 || delimitersQty == 0) {
            return original;
        }
        final int strLength = original.length();
        // Each input char produces exactly one output char, so the input length is the final
        // length.
        StringBuffer buffer = new StringBuffer(strLength);
        // Starts true so the first character is capitalized even without a leading delimiter.
        // Example: "hello  world" gives "Hello  World".
        boolean capitalizeNext = true;
        for (int i = 0; i < strLength; i++) {
            char ch = original.charAt(i);
            if (isDelimiter(ch, delimiters)) {
                buffer.append(ch);
                capitalizeNext = true;
            } else if (capitalizeNext) {
                // Title case, not upper case. Characters already capitalized and non-letters come
                // out unchanged.
                buffer.append(Character.toTitleCase(ch));
                capitalizeNext = false;
            } else {
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }

  /*
  |--------------------------------------------------------------------------
  | PRIVATE ✭ Utility
  |--------------------------------------------------------------------------
  */

    private static boolean isDelimiter(char ch, char[] delimiters) {
        // Character.isWhitespace covers spaces, tabs and line breaks.
        if (delimiters == null) {
            return Character.isWhitespace(ch);
        }
        // Linear scan, so duplicate delimiters are harmless.
        for (char delimiter : delimiters) {
            if (ch == delimiter) {
                return true;
            }
        }
        return false;
    }


}
