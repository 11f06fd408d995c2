package crypto;

/**
 * Open-addressing hash table of textures keyed by resource id, with linear probing.
 */
public final class TextureTable {
	public Texture[] slots;

	public TextureTable(int capacity) {
		slots = new Texture[capacity];
	}

	public static int hashIndex(Texture[] slots, int id) {
		final int h = id * 0x9E3779B1;
		return ((h ^ (h >>> 16)) & 0x7fffffff) % slots.length;
	}

	/** Slot holding id, probing from index; -1 when absent. */
	public static int findSlot(Texture[] slots, int id, int index) {
		final int len = slots.length;
		for (int n = 0; n < len; n++) {
			final int i = (index + n) % len;
			final Texture t = slots[i];
			if (t == null) {
				return -1;
			}
			if (t.resourceId == id) {
				return i;
			}
		}
		return -1;
	}

	/** Slot that holds id or is free for it; -1 when the table is full. */
	public static int findEmptySlot(Texture[] slots, int id) {
		final int len = slots.length;
		final int index = hashIndex(slots, id);
		for (int n = 0; n < len; n++) {
			final int i = (index + n) % len;
			final Texture t = slots[i];
			if (t == null || t.resourceId == id) {
				return i;
			}
		}
		return -1;
	}
}
