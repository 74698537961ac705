package biz;

/*
 * The disk that holds the index data
 */
public class HardDiskMap {

	public static void saveIndexHDVolume() {
		throw new UnsupportedOperationException("not written yet");
	}
}
