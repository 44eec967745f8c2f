/*
 * Scores how alike the two aligned sides of a change are. It counts the unchanged lines of the
 * surrounding blocks before fromLine and after toLine. It then walks the paired left and right
 * texts, feeding three stats: every entry, the equal pairs, and the lengths of runs of consecutive
 * equal pairs. The score is the larger of a character-based and a line-based curve, scaled down
 * when the first run is short or few lines are equal.
 */
package norterex;

public class DiffSimilarity {
   public static double computeSimilarity(int fromLine, int toLine, LineSequences sequences, TextLines lines) {
      int firstBlock = lines.getLine(fromLine).block;
      int lastBlock = lines.getLine(toLine).block;
      int rangeStart = lines.getLineStart(firstBlock);
      int rangeEnd = lines.getLineStart(lastBlock + 1) - 1;
      String[] texts = lines.getLines();
      SimilarityStats all = new SimilarityStats();
      SimilarityStats equal = new SimilarityStats();
      SimilarityStats runs = new SimilarityStats();
      int run = 0;

      for (int line = rangeStart; line < fromLine; line++) {
         all.add(texts[line].length());
      }

      String[] left = sequences.getLeft();
      String[] right = sequences.getRight();

      // The sides are paired by index, so both arrays must have the same length; a side with no
      // line at an index holds null there.
      Assert.isTrue(left.length == right.length);

      for (int index = 0; index < left.length; index++) {
         int previousRun = run;
         String leftText = left[index];
         String rightText = right[index];
         if (leftText != null && rightText != null) {
            if (leftText.equals(rightText)) {
               equal.add(leftText.length());
               all.add(leftText.length());
               run++;
            } else {
               all.add(Math.max(leftText.length(), rightText.length()));
               run = 0;
            }
         } else if (leftText != null) {
            all.add(leftText.length());
            run = 0;
         } else {
            all.add(rightText.length());
            run = 0;
         }

         // a run of equal lines has just ended
         if (run == 0 && previousRun > 0) {
            runs.add(previousRun);
         }
      }

      for (int line = toLine + 1; line <= rangeEnd; line++) {
         all.add(texts[line].length());
      }

      if (run > 0) {
         runs.add(run);
      }

      double lineCount = all.count;
      double equalLineCount = equal.count;
      double exponent = Math.min(1.5, equal.total / 50.0);
      // Example: an equal total of 25 against an overall total of 100 gives exponent 0.5 and 1 -
      // 0.75^0.5 ≈ 0.13. Three equal lines of 10 give exponent 0.1 and about 0.035, so the ratio
      // is 0.13.
      double ratio = Math.max(1.0 - Math.pow(1.0 - (double) equal.total / all.total, exponent), 1.0 - Math.pow(1.0 - equalLineCount / lineCount, Math.min(2.0, equalLineCount / 30.0)));
      double firstRun = runs.get(0);
      double result;
      if (run < all.count) {
         // With a first run of 2 and 3 equal lines, 0.13 becomes 0.13 × 0.4 × 0.3 ≈ 0.016; a first
         // run of 5 and 10 equal lines lift both caps to 1.
         result = ratio * Math.min(1.0, firstRun / 5.0) * Math.min(1.0, equalLineCount / 10.0);
      } else {
         result = ratio;
      }

      return result;
   }
}
