/*
 * Delegate type for rectangle-change notifications, whose invoke takes the sender and event
 * arguments. combineCore and removeCore each build a new handler whose invoke calls every delegate
 * held in its delegate list, in list order. The inherited combineLists and removeLists decide
 * which delegates that list holds.
 */
package com.lorvotor;

public abstract class RectChangedEventHandler extends Delegate {

    
    public abstract void invoke(Object sender, RectChangedEventArgs e);
    
    public Delegate combineCore(Delegate a, Delegate b) {
      // Both arguments are cast, so passing a delegate of another type throws ClassCastException.
      RectChangedEventHandler aTypeCasted = (RectChangedEventHandler)a;
      RectChangedEventHandler bTypeCasted = (RectChangedEventHandler)b;
      RectChangedEventHandler res = new RectChangedEventHandler() {
          public void invoke(Object sender, RectChangedEventArgs e) {
              // Each handler is called in list order with the same sender and arguments.
              for (int i = 0; i < getDelegateList().size(); i++) {
                  RectChangedEventHandler handler = (RectChangedEventHandler) getDelegateList().get(i);
                  handler.invoke(sender, e);
              }
          }
      };
      
      combineLists(res, aTypeCasted, bTypeCasted);        
      return res;
    }
        
    public Delegate removeCore(Delegate a, Delegate b) {
      RectChangedEventHandler aTypeCasted = (RectChangedEventHandler)a;
      RectChangedEventHandler bTypeCasted = (RectChangedEventHandler)b;
      RectChangedEventHandler res = new RectChangedEventHandler() {
          public void invoke(Object sender, RectChangedEventArgs e) {
              for (int i = 0; i < getDelegateList().size(); i++) {
                  RectChangedEventHandler handler = (RectChangedEventHandler) getDelegateList().get(i);
                  handler.invoke(sender, e);
              }
          }
      };
      // Returns null when res has no delegates left in its list, so the caller can treat the event
      // as unsubscribed.
      removeLists(res, aTypeCasted, bTypeCasted);
      if (res.getDelegateList().size() < 1) {
        return null;
      }
      return res;
    }
        
}
