/*
 * Inserts zero-width spaces (U+200B) at random positions in a string, padding short input up to
 * ten characters, so the text looks unchanged when rendered.
 */
package app.feature;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ZeroWidthPadder {
    private static final char ZERO_WIDTH_SPACE = '\u200b';
    private static final int PAD_LENGTH = 10;

    public static String insertZeroWidthChars(String input) {
        Random random = new Random();
        String result;
        // Empty input gives 0 to 10 zero-width spaces, the count chosen by nextInt(11).
        if (StringUtils.isEmpty(input)) {
            result = zeroWidthSpaces(random.nextInt(11));
        } else {
            int targetLen = input.length();
            // Pads up to PAD_LENGTH: "abc" gets 7 spaces for a length of 10, and input of 10 or
            // more characters gets exactly 1.
            List<Character> spaces = toCharList(zeroWidthSpaces((targetLen >= PAD_LENGTH ? 1 : PAD_LENGTH - targetLen)));
            List<Character> chars = toCharList(input);
            for (Character space : spaces) {
                // The index ranges from 0 to size inclusive, so spaces may land at either end or
                // next to each other.
                int index = random.nextInt(chars.size() + 1);
                chars.add(index, space);
            }
            result = joinChars(chars);
        }

        return result;
    }

    private static String zeroWidthSpaces(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(ZERO_WIDTH_SPACE);
        }
        return sb.toString();
    }

    private static List<Character> toCharList(String input) {
        List<Character> chars = new ArrayList<>();
        for (char c : input.toCharArray()) {
            chars.add(c);
        }
        return chars;
    }

    private static String joinChars(List<Character> chars) {
        StringBuilder sb = new StringBuilder();
        for (Character c : chars) {
            sb.append(c);
        }
        return sb.toString();
    }
}
