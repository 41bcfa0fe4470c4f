package ObnoRix.Base;

/**
 * The library's own list of objects, indexed from 0.
 */
public class ArrayList {

	private final java.util.ArrayList<Object> FItems = new java.util.ArrayList<Object>();

	/**
	 * Appends Item and returns its index.
	 */
	public int Add(Object Item) {
		FItems.add(Item);
		return FItems.size() - 1;
	}

	public int GetCount() {
		return FItems.size();
	}

	public Object GetItem(int Index) {
		return FItems.get(Index);
	}

	/**
	 * Replaces the item at Index with Value.
	 */
	public void SetArrays(int Index, byte[] Value) {
		FItems.set(Index, Value);
	}

	public void RemoveAt(int Index) {
		FItems.remove(Index);
	}

	public void clear() {
		FItems.clear();
	}

}
