/*
 * Checks the two distance functions on sample words, the length filter on a small phrase map, and
 * the lines that arrayProblem prints.
 */
package tag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;

class TagTest {

    @Test
    void distancesAndLengthFilter() {
        assertEquals(1, Tag.hammingDist("mother", "mather"));
        assertEquals(2, Tag.hammingDist("mother", "moth"));
        // A length difference counts toward the distance in either order, so the two missing
        // letters make moth against mother give 2.
        assertEquals(2, Tag.hammingDist("moth", "mother"));
        assertEquals(1, Tag.upgradedHammingDist("mother", 6, "mather", 6));
        assertEquals(1, Tag.upgradedHammingDist("mother", 6, "motherly", 8));

        // Each entry is keyed by its phrase and holds its name and length: 6 for sister and 10 for
        // big mother.
        JsonObject words = new JsonObject();
        for (String word : new String[]{"sister", "big mother"}) {
            JsonObject entry = new JsonObject();
            entry.addProperty("name", word);
            entry.addProperty("length", word.length());
            words.add(word, entry);
        }
        Tag tag = new Tag();
        assertEquals(2, tag.filterByLength(words, words.keySet(), 8).size());
        assertEquals("sister", tag.filterByLength(words, words.keySet(), 5).get(0).get("name").getAsString());
        // With 8 both phrases come back, and with 5 sister comes first. With 20 none match, and
        // the result is null, not an empty list.
        assertNull(tag.filterByLength(words, words.keySet(), 20));
    }

    @Test
    void arrayProblemPrintsTheMatches() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            new Tag().arrayProblem();
        } finally {
            System.setOut(out);
        }
        // Each match is printed as "found:" followed by the phrase and then its match.
        assertTrue(printed.toString().contains("found: mother mather"));
        assertTrue(printed.toString().contains("found: big mother bic mother"));
    }
}
