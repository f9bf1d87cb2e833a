/*
 * Combines and removes callable handlers kept as flat lists of single handlers. The static combine
 * and remove settle null operands themselves and otherwise pass both operands to combineCore or
 * removeCore on the first one, which subclasses override to build a new handler; the base versions
 * return null. Those overrides fill the new handler's list through combineLists or removeLists.
 */
package com.lorvotor;

/**
	Base "Delegate" class.
*/
public class Delegate 
{
	
	/**
	 * When both are non-null, a.combineCore builds the result, and the cast to T holds only if
	 * that override returns a handler of the operands' type.
	 */
	public static <T extends Delegate> T combine  (T a, T b) 
	{
		
		if (a == null && b == null) {
			return null;
		}
		
		if (a == null) {
			return b;
		} 
		
		if (b == null) {
			return a;
		}
		
		return (T)a.combineCore(a, b);
	}
	
	public Delegate combineCore (Delegate a, Delegate b) {
		return null;
	}
	
	public static <T extends Delegate> T remove  (T a, T b) 
	{
		
		if (a == null && b == null) {
			return null;
		}
		
		if (a == null) {
			return null;
		} 
		
		if (b == null) {
			return null;
		}
		
		return (T)a.removeCore(a, b);
		
	}
	
	public Delegate removeCore (Delegate a, Delegate b) {
		return null;
	}

	/**
	 * Empty for a single handler; a combined handler keeps its flattened single handlers here.
	 */
	private java.util.List<Delegate> _delegateList = new java.util.ArrayList<Delegate>();
	public java.util.List<Delegate> getDelegateList()
	{
		return this._delegateList;
	}

	
	/**
	 * An operand with an empty list adds itself and a combined operand adds its entries, so lists
	 * never nest: combining leaf a with a combination holding [x, y] gives [a, x, y].
	 */
	protected static void combineLists(Delegate combinedDelegate, Delegate a, Delegate b){
		
         if (a.getDelegateList().size() > 0)
         {	
         	 for (int i = 0; i < a.getDelegateList().size(); i++){     
         		 combinedDelegate.getDelegateList().add(a.getDelegateList().get(i));
         	 }
         }
         else{
        	 combinedDelegate.getDelegateList().add(a);
         }

         if (b.getDelegateList().size() > 0)
         { 
         	 for (int i = 0; i < b.getDelegateList().size(); i++) 
         	 {     
         		 combinedDelegate.getDelegateList().add(b.getDelegateList().get(i));
        	 }
         }
         else
         {
        	 combinedDelegate.getDelegateList().add(b);
         }
	}
	
	protected static void removeLists(Delegate combinedDelegate, Delegate a, Delegate b){
		
         if (a.getDelegateList().size() > 0)
         {	
         	 for (int i = 0; i < a.getDelegateList().size(); i++){     
         		 combinedDelegate.getDelegateList().add(a.getDelegateList().get(i));
         	 }
         }
         else{
        	 combinedDelegate.getDelegateList().add(a);
         }

         // Matching uses getClass, so every entry of a removed handler's runtime class goes, not
         // just that instance: a of [f, g, h] minus leaf b of g's class gives [f, h].
         if (b.getDelegateList().size() > 0)
         {    
         	 for (int i = 0; i < b.getDelegateList().size(); i++) 
         	 {     
         		 for (int j = 0; j < combinedDelegate.getDelegateList().size(); j++) 
         		 {
         			 if (combinedDelegate.getDelegateList().get(j).getClass().equals(b.getDelegateList().get(i).getClass())) {
         				// Removing at j shifts the next entry into slot j, so j steps back
         				// to check that entry as well.
         				combinedDelegate.getDelegateList().remove(j--);
         			 }
         		 }
         	 }
         }
         else
         {
        	 for (int i = 0; i < combinedDelegate.getDelegateList().size(); i++) 
        	 {
        		 if (combinedDelegate.getDelegateList().get(i).getClass().equals(b.getClass())) {
        			 // The same shift applies here: i steps back so the entry right after a
        			 // removed one is checked.
        			 combinedDelegate.getDelegateList().remove(i--);
        		 }
        	 }
         }
	}

}
