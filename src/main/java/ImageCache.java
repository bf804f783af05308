/*
 * Serves images by numeric id from an in-memory Hashtable, trying a bundled "/<id>.png" resource
 * and then a record store named "img<id>" before falling back to a placeholder while the image is
 * requested over Protocol. storeImage is how received bytes replace that placeholder: it puts the
 * decoded image in the cache and writes the bytes as record 1 of the id's store, so
 * loadImageResource finds them later. Entries are only replaced by storeImage, never dropped.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Image cache backed by bundled resources and the record store.
 */
public final class ImageCache {
   private static Hashtable cache;
   public static int unmeasuredWidth;

   static {
      cache = new Hashtable();
      unmeasuredWidth = 7;
   }

   public static Image getImage(int id) {
      Image image;
      if((image = (Image)cache.get(new Integer(id))) != null) {
         return image;
      } else {
         if((image = loadImageResource(id)) != null) {
            cache.put(new Integer(id), image);
         } else {
            // Not available locally: request it and use a placeholder meanwhile.
            Protocol.requestImage(id);
            // The placeholder is cached too, so later lookups return it without sending another
            // request until storeImage replaces it.
            image = FriendList.statusIcons[2];
            cache.put(new Integer(id), image);
         }

         return image;
      }
   }

   public static void storeImage(int id, byte[] data) {
      try {
         try {
            cache.remove(new Integer(id));
         } catch (Exception e) {
         }

         cache.put(new Integer(id), Image.createImage(data, 0, data.length));
         String recordName = new StringBuffer("img").append(id).toString();

         RecordStore rs = null;
         try {
            // A new store's first record gets id 1, so setRecord(1) later overwrites that same
            // record.
            if((rs = RecordStore.openRecordStore(recordName, true)).getNumRecords() > 0) {
               rs.setRecord(1, data, 0, data.length);
            } else {
               rs.addRecord(data, 0, data.length);
            }

            rs.closeRecordStore();
         } catch (Exception e) {
            // The cache already holds the new image, so a failed write loses only the stored copy.
            ViTalk.closeStore(rs);
            e.printStackTrace();
            return;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static Image loadImageResource(int id) {
      Image image = null;

      try {
         image = Image.createImage(new StringBuffer("/").append(id).append(".png").toString());
      } catch (IOException e) {
      }

      if(image != null) {
         return image;
      } else {
         String recordName = new StringBuffer("img").append(id).toString();
         // Gives null when no store exists; data.length then throws, the catch below swallows it,
         // and null is returned.
         byte[] data = readRecord(recordName);

         try {
            image = Image.createImage(data, 0, data.length);
         } catch (Exception e) {
         }

         return image;
      }
   }

   private static byte[] readRecord(String name) {
      RecordStore store = null;
      try {
         byte[] record = (store = RecordStore.openRecordStore(name, false)).getRecord(1);
         store.closeRecordStore();
         return record;
      } catch (Exception e) {
         ViTalk.closeStore(store);
         return null;
      }
   }
}
