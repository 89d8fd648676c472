/*
 * Matches phrases against a fixed word list by approximate spelling. arrayProblem stores each word
 * with its length in a JsonObject keyed by the word. It builds candidates from single phrases and
 * from runs of two and three adjacent phrases. For each candidate, filterByLength narrows the
 * words to lengths within 2, and hammingDist picks the first word at distance 2 or less to print.
 * upgradedHammingDist is a separate scorer that arrayProblem does not call.
 */
package tag;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

public class Tag {

    public void arrayProblem() {
        // initialize arrays
        String[] words = {"mother", "father", "family", "big mother", "brother", "sister", "mother",
        "fa1ther", "fami3ly", "big m5other", "brotheer", "sistfer", "mbbother", "fathmer", "fnamily",
        "big bbmother", "brobther", "sibster"};
        String[] phrases = {"mather", "father", "bic mother", "fa1ther"};
        ArrayList<String> phrasesList = new ArrayList<>(Arrays.asList(phrases));

        // map words into a json for easy working
        JsonObject jsonObject = new JsonObject();
        for (int i = 0; i < words.length; i++) {
            JsonObject wordObject = new JsonObject();
            wordObject.addProperty("name", words[i]);
            wordObject.addProperty("length", words[i].length());
            // The second "mother" replaces the first entry under the same key, so the keys hold
            // each word once.
            jsonObject.add(words[i], wordObject);
        }

        ArrayList<String> candidates = new ArrayList<>();
        for (int i = 0; i < phrasesList.size(); i++) candidates.add(phrasesList.get(i));
        // With four phrases this adds three pairs, such as "mather father", and the next loop adds
        // two triples.
        for (int i = 0; i < phrasesList.size() - 1; i++) candidates.add(phrasesList.get(i) + " "+ phrasesList.get(i+1));
        for (int i = 0; i < phrasesList.size() - 2; i++) candidates.add(phrasesList.get(i) + " "+ phrasesList.get(i+1) + " " + phrasesList.get(i+2));

        // so far we have made the list of candidates

        // for each candidate, find the first word within hamming distance 2
        Set<String> keys = jsonObject.keySet();

        for (String candidate : candidates) {
            ArrayList<JsonObject> filteredList = filterByLength(jsonObject, keys, candidate.length());

            // A null result means no word has a nearby length, so the candidate is skipped.
            if (filteredList == null) continue;
            for (JsonObject wordObject : filteredList) {
                // For example, the candidate "mather" against "mother" gives distance 1 and is
                // printed.
                int hammingDistance = hammingDist(wordObject.get("name").getAsString(), candidate);
                if (hammingDistance <= 2) {
                    // print the succesful one
                    System.out.println("found: " + wordObject.get("name").getAsString() + " " + candidate);
                    // Only the first matching word per candidate is printed.
                    break;
                }
            }
        }
    }

    /**
     * For example, l = 6 keeps words of length 4 to 8. It returns null rather than an empty list,
     * so callers must check for null.
     */
    public ArrayList<JsonObject> filterByLength(JsonObject jsonObject, Set<String> keys, int l) {
        ArrayList<JsonObject> returnArr = new ArrayList<>();
        keys.forEach(key -> {
            int wordLength = jsonObject.get(key).getAsJsonObject().get("length").getAsInt();
            if (wordLength >= l - 2 && wordLength <= l + 2) returnArr.add(jsonObject.get(key).getAsJsonObject());
        });
        if (returnArr.size() > 0) return returnArr;
        return null;
    }

    public static int hammingDist(String s1, String s2) {
        int i = 0, count = 0;
        // Compares positions up to the length of s1. If s2 is shorter, charAt throws at s2's
        // length and the empty catch ends the loop there. The length difference is added
        // afterwards, so "mother" against "mothers" gives 0 + 1 = 1.
        try {
            while (i < s1.length()) {
                // Comparing each character
                if (s1.charAt(i) != s2.charAt(i)) count++;
                i++;
            }
        } catch(Exception e) {

        }

        return count + Math.abs(s1.length() - s2.length());
    }

    /**
     * Runs min(l, k) steps. It compares from the front until a mismatch, then from the back until
     * a mismatch, and keeps alternating. For example, "xbc" against "abd" mismatches at the front
     * and then at the back, giving 2. Half the length difference, truncated, is added at the end.
     */
    public static int upgradedHammingDist(String s1, int l, String s2, int k) {
        int i = 0, m = 0, d = 1;

        // backward indexes into s1 and s2, forward index j shared by both
        int L = l - 1, M = k-1, count = 0, j = 0;

        while (i < l && m < k) {
            if(d == 1) {
                if (s1.charAt(j) != s2.charAt(j)) {
                    count++;
                    d = -1;
                } else {
                    d = 1;
                }
                j++;
            } else {
                if (s1.charAt(L) != s2.charAt(M)) {
                    count++;
                    d = 1;
                } else {
                    d = -1;
                }
                L--;
                M--;
            }
            i++;
            m++;
        }

        return count + Math.abs((l - k) / 2);
    }
}
