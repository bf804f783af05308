/**
 * A row of the poker table list (4208/42) and where the list draws it, with a helper that
 * formats amounts using K/M suffixes.
 */
public final class SizeInfo {
   public String label;
   public String text;
	public int level;
	public int index;
	public int count;
	public boolean isLocked;
	public long maxSize;
   public long usedSize;
   public long totalSize;
   public long freeSize;
   public boolean isValid;

   /**
    * Values below 1000 print as they are. Larger ones divide by 1000 and truncate, e.g. 1500 gives
    * "1K" and 2500000 gives "2M". Values of 1000M or more stay in M.
    */
   public static String formatSize(long sizeBytes) {
      if(sizeBytes < 1000L) {
         return new StringBuffer(String.valueOf(sizeBytes)).append("").toString();
      } else {
         long size = sizeBytes / 1000L;
         String unit = "K";
         if(size >= 1000L) {
            size /= 1000L;
            unit = "M";
         }

         return new StringBuffer(String.valueOf(size)).append(unit).toString();
      }
   }
}
