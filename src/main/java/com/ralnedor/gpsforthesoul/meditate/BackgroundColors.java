/*
 * Provides a fixed table of background colors and a helper that halves a color's channels.
 */
package com.ralnedor.gpsforthesoul.meditate;

import android.graphics.Color;

public class BackgroundColors {

	/**
	 * Holds 128 colors. The first 64 step from #CD00E5 to #007FBF, and the last 64 are the same
	 * steps in reverse. So index i equals index 127 - i, and the table ends on the color it starts
	 * with.
	 */
	public static final int[] colors = {
			Color.parseColor("#CD00E5"), Color.parseColor("#C902E4"), Color.parseColor("#C604E3"), Color.parseColor("#C306E3"), Color.parseColor("#BF08E2"), Color.parseColor("#BC0AE1"), Color.parseColor("#B90CE1"), Color.parseColor("#B60EE0"), Color.parseColor("#B210E0"), Color.parseColor("#AF12DF"), Color.parseColor("#AC14DE"), Color.parseColor("#A916DE"), Color.parseColor("#A518DD"), Color.parseColor("#A21ADD"), Color.parseColor("#9F1CDC"), Color.parseColor("#9C1EDB"), Color.parseColor("#9820DB"), Color.parseColor("#9522DA"), Color.parseColor("#9224DA"), Color.parseColor("#8F26D9"), Color.parseColor("#8B28D8"), Color.parseColor("#882AD8"), Color.parseColor("#852CD7"), Color.parseColor("#822ED7"), Color.parseColor("#7E30D6"), Color.parseColor("#7B32D5"), Color.parseColor("#7834D5"), Color.parseColor("#7536D4"), Color.parseColor("#7138D4"), Color.parseColor("#6E3AD3"), Color.parseColor("#6B3CD2"), Color.parseColor("#683ED2"), Color.parseColor("#6440D1"), Color.parseColor("#6142D1"), Color.parseColor("#5E44D0"), Color.parseColor("#5B46CF"), Color.parseColor("#5748CF"), Color.parseColor("#544ACE"), Color.parseColor("#514CCE"), Color.parseColor("#4E4ECD"), Color.parseColor("#4A50CC"), Color.parseColor("#4752CC"), Color.parseColor("#4454CB"), Color.parseColor("#4156CB"), Color.parseColor("#3D58CA"), Color.parseColor("#3A5AC9"), Color.parseColor("#375CC9"), Color.parseColor("#345EC8"), Color.parseColor("#3060C8"), Color.parseColor("#2D62C7"), Color.parseColor("#2A64C6"),
			Color.parseColor("#2766C6"), Color.parseColor("#2368C5"), Color.parseColor("#206AC5"), Color.parseColor("#1D6CC4"), Color.parseColor("#1A6EC3"), Color.parseColor("#1670C3"), Color.parseColor("#1372C2"), Color.parseColor("#1074C2"), Color.parseColor("#0D76C1"), Color.parseColor("#0978C0"), Color.parseColor("#067AC0"), Color.parseColor("#037CBF"), Color.parseColor("#007FBF"), Color.parseColor("#007FBF"), Color.parseColor("#037CBF"), Color.parseColor("#067AC0"), Color.parseColor("#0978C0"), Color.parseColor("#0D76C1"), Color.parseColor("#1074C2"), Color.parseColor("#1372C2"), Color.parseColor("#1670C3"), Color.parseColor("#1A6EC3"), Color.parseColor("#1D6CC4"), Color.parseColor("#206AC5"), Color.parseColor("#2368C5"), Color.parseColor("#2766C6"), Color.parseColor("#2A64C6"), Color.parseColor("#2D62C7"), Color.parseColor("#3060C8"), Color.parseColor("#345EC8"), Color.parseColor("#375CC9"), Color.parseColor("#3A5AC9"), Color.parseColor("#3D58CA"), Color.parseColor("#4156CB"), Color.parseColor("#4454CB"), Color.parseColor("#4752CC"), Color.parseColor("#4A50CC"), Color.parseColor("#4E4ECD"), Color.parseColor("#514CCE"), Color.parseColor("#544ACE"), Color.parseColor("#5748CF"), Color.parseColor("#5B46CF"), Color.parseColor("#5E44D0"), Color.parseColor("#6142D1"), Color.parseColor("#6440D1"), Color.parseColor("#683ED2"), Color.parseColor("#6B3CD2"), Color.parseColor("#6E3AD3"), Color.parseColor("#7138D4"), Color.parseColor("#7536D4"), Color.parseColor("#7834D5"), Color.parseColor("#7B32D5"), Color.parseColor("#7E30D6"), Color.parseColor("#822ED7"), Color.parseColor("#852CD7"), Color.parseColor("#882AD8"), Color.parseColor("#8B28D8"), Color.parseColor("#8F26D9"), Color.parseColor("#9224DA"), Color.parseColor("#9522DA"), Color.parseColor("#9820DB"),
			Color.parseColor("#9C1EDB"), Color.parseColor("#9F1CDC"), Color.parseColor("#A21ADD"), Color.parseColor("#A518DD"), Color.parseColor("#A916DE"), Color.parseColor("#AC14DE"), Color.parseColor("#AF12DF"), Color.parseColor("#B210E0"), Color.parseColor("#B60EE0"), Color.parseColor("#B90CE1"), Color.parseColor("#BC0AE1"), Color.parseColor("#BF08E2"), Color.parseColor("#C306E3"), Color.parseColor("#C604E3"), Color.parseColor("#C902E4"), Color.parseColor("#CD00E5"),
	};

	/**
	 * Halves each red, green and blue channel. The mask clears each channel's lowest bit so the
	 * shift cannot carry it into the next channel below. The mask also clears the alpha byte, so
	 * the result always has zero alpha. For example, opaque #CD00E5 (0xFFCD00E5) masks to
	 * 0x00CC00E4 and shifts to 0x00660072.
	 */
	public static int darker(final int color) {
		return (color & 0x00fefefe) >> 1;
	}
}
