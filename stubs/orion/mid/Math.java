package orion.mid;

/**
 * Stand-in for the phone vendor's fixed-point maths class, which no registry serves. Only the two
 * members the game calls: the sine and cosine of a whole-degree angle, times 2^14 (16384) and
 * rounded, read from a quarter-wave table, integers only.
 */
public class Math {
	/** sin(d) * 16384 for d = 0..90 degrees. */
	private static final short[] QUARTER = { 0, 286, 572, 857, 1143, 1428, 1713, 1997, 2280,
			2563, 2845, 3126, 3406, 3686, 3964, 4240, 4516, 4790, 5063, 5334, 5604, 5872, 6138,
			6402, 6664, 6924, 7182, 7438, 7692, 7943, 8192, 8438, 8682, 8923, 9162, 9397, 9630,
			9860, 10087, 10311, 10531, 10749, 10963, 11174, 11381, 11585, 11786, 11982, 12176,
			12365, 12551, 12733, 12911, 13085, 13255, 13421, 13583, 13741, 13894, 14044, 14189,
			14330, 14466, 14598, 14726, 14849, 14968, 15082, 15191, 15296, 15396, 15491, 15582,
			15668, 15749, 15826, 15897, 15964, 16026, 16083, 16135, 16182, 16225, 16262, 16294,
			16322, 16344, 16362, 16374, 16382, 16384 };

	public static int sin14(int degrees) {
		int d = (degrees % 360 + 360) % 360;
		if (d <= 90)
			return QUARTER[d];
		if (d <= 180)
			return QUARTER[180 - d];
		if (d <= 270)
			return -QUARTER[d - 180];
		return -QUARTER[360 - d];
	}

	public static int cos14(int degrees) {
		return sin14(degrees + 90);
	}
}
