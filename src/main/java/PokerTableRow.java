/**
 * A row of the poker table list (4208/42) and where the list draws it, with a helper that
 * formats amounts using K/M suffixes.
 */
public final class PokerTableRow {
   public String label;
   public String text;
	public int x;
	public int y;
	public int count;
	public boolean isSelected;
	public long maxBuyIn;
   public long usedSize;
   public long totalSize;
   public long minBuyIn;
   public boolean isValid;

   /**
    * Values below 1000 print as they are. Larger ones divide by 1000 and truncate, e.g. 1500 gives
    * "1K" and 2500000 gives "2M". Values of 1000M or more stay in M.
    */
   public static String abbreviate(long amount) {
      // Negative amounts also take this branch, so -5000 prints as "-5000" with no suffix.
      if(amount < 1000L) {
         return new StringBuffer(String.valueOf(amount)).append("").toString();
      } else {
         long scaled = amount / 1000L;
         String unit = "K";
         if(scaled >= 1000L) {
            // There is only this one extra step: 999999 gives "999K", and 1999999 gives 1999 and
            // then 1, so "1M".
            scaled /= 1000L;
            unit = "M";
         }

         return new StringBuffer(String.valueOf(scaled)).append(unit).toString();
      }
   }
}
