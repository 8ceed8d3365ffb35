/*
 * Holds the selection state of a filter panel: thirteen boolean flags plus a map of extra named
 * options. The setters stop options in the same group from being on together. After a true call,
 * setOption leaves at most one extra option on. isNothingSelected and countSelected read every
 * flag and the whole map.
 */
package app.filter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class FilterState {
   public boolean free;
   public boolean discounted;
   public boolean newArrival;
   public boolean bestSeller;
   public boolean ebook;
   public boolean audiobook;
   public boolean series;
   public boolean ongoing;
   public boolean finished;
   public boolean offline;
   public boolean downloaded;
   public boolean favorite;
   public boolean exclusive;
   public final HashMap extraOptions = new HashMap();

   /**
    * Free, discounted and newArrival form one group: turning free on clears the other two, while
    * turning it off changes nothing else.
    */
   public final void setFree(boolean newValue) {
      this.free = newValue;
      if (newValue) {
         this.discounted = false;
         this.newArrival = false;
      }

   }

   /**
    * Turning newArrival on clears free and discounted; the setFree(false) call only lowers free
    * and does not cascade further.
    */
   public final void setNewArrival(boolean newValue) {
      this.newArrival = newValue;
      if (newValue) {
         this.setFree(false);
         this.discounted = false;
      }

   }

   /**
    * bestSeller, ebook, audiobook and series form a second group; turning any of the first three
    * on clears the other three.
    */
   public final void setBestSeller(boolean newValue) {
      this.bestSeller = newValue;
      if (newValue) {
         this.ebook = false;
         this.audiobook = false;
         this.series = false;
      }

   }

   public final void setEbook(boolean newValue) {
      this.ebook = newValue;
      if (newValue) {
         this.setBestSeller(false);
         this.audiobook = false;
         this.series = false;
      }

   }

   public final void setAudiobook(boolean newValue) {
      this.audiobook = newValue;
      if (newValue) {
         this.setBestSeller(false);
         this.setEbook(false);
         this.series = false;
      }

   }

   /**
    * Turning ongoing on clears finished; turning it off leaves finished as it was.
    */
   public final void setOngoing(boolean newValue) {
      this.ongoing = newValue;
      if (newValue) {
         this.finished = false;
      }

   }

   /**
    * downloaded, offline, favorite and exclusive form the last group; turning downloaded, offline
    * or exclusive on clears the other three.
    */
   public final void setDownloaded(boolean newValue) {
      this.downloaded = newValue;
      if (newValue) {
         this.offline = false;
         this.favorite = false;
         this.setExclusive(false);
      }

   }

   public final void setOffline(boolean newValue) {
      this.offline = newValue;
      if (newValue) {
         this.setDownloaded(false);
         this.favorite = false;
         this.setExclusive(false);
      }

   }

   public final void setExclusive(boolean newValue) {
      this.exclusive = newValue;
      if (newValue) {
         this.downloaded = false;
         this.offline = false;
         this.favorite = false;
      }

   }

   // Selecting an option clears all other extra options.
   public final void setOption(String key, boolean newValue) {
      // Writing a value for a key that is already present is not a structural change to a HashMap,
      // so the puts inside the key loop do not break the iterator.
      HashMap options = this.extraOptions;
      if (newValue) {
         Iterator iterator = options.keySet().iterator();

         while(iterator.hasNext()) {
            String optionKey = (String)iterator.next();
            options.put(optionKey, Boolean.FALSE);
         }

         // The chosen key is written after the loop, so a key not yet in the map is inserted
         // without disturbing the iteration.
         options.put(key, Boolean.TRUE);
      } else {
         options.put(key, Boolean.FALSE);
      }

   }

   public final boolean isNothingSelected() {
      // Returns true only when all thirteen flags are false and no map value is true; an empty map
      // counts as nothing selected.
      if (!this.free && !this.discounted && !this.newArrival && !this.bestSeller && !this.ebook && !this.audiobook && !this.series && !this.ongoing && !this.finished && !this.offline && !this.downloaded && !this.exclusive && !this.favorite) {
         Iterator iterator = this.extraOptions.entrySet().iterator();

         while(true) {
            if (!iterator.hasNext()) {
               return true;
            }

            Map.Entry entry = (Map.Entry)iterator.next();
            if ((Boolean)entry.getValue()) {
               break;
            }
         }
      }

      return false;
   }

   public final int countSelected() {
      // Counts each true flag and each true map value; for example, free, ebook and one true extra
      // option give 1 + 1 + 1 = 3.
      if (this.isNothingSelected()) {
         return 0;
      }

      int count = this.free ? 1 : 0;
      if (this.discounted) {
         count++;
      }

      if (this.newArrival) {
         count++;
      }

      if (this.bestSeller) {
         count++;
      }

      if (this.ebook) {
         count++;
      }

      if (this.audiobook) {
         count++;
      }

      if (this.series) {
         count++;
      }

      if (this.ongoing) {
         count++;
      }

      if (this.finished) {
         count++;
      }

      if (this.offline) {
         count++;
      }

      if (this.downloaded) {
         count++;
      }

      if (this.favorite) {
         count++;
      }

      if (this.exclusive) {
         count++;
      }

      int optionCount = 0;
      for (Object item : this.extraOptions.entrySet()) {
         Map.Entry entry = (Map.Entry)item;
         if ((Boolean)entry.getValue()) {
            optionCount++;
         }
      }

      return count + optionCount;
   }
}
