/*
 * Fills the superclass circular queue with the five bundled tracks. Each track has a title, credit
 * and audio file name, and they are added in the order the array lists them, once per instance.
 */
package com.ralnedor.gpsforthesoul.guide.player;

import java.util.Arrays;

public class MusicTracks extends CircularQueue<MusicTrack>
{

    private static final MusicTrack[] TRACKS = new MusicTrack[]
    {
        new MusicTrack("Aria", "Frantisek Xaver Thuri", "aria.mp3"),
        new MusicTrack("Elegant Beauty", "Andrew Blaney", "elegant_beauty.mp3"),
        new MusicTrack("Evensong", "David Hynes", "evensong.mp3"),
        new MusicTrack("La Chambre Bleue", "Jacques Mercier, Philippe Lhommet", "la_chambre_bleue.mp3"),
        new MusicTrack("Varsovia", "Philippe Lhommet, Rolando Tambin, Terry Lipton", "varsovia.mp3")
    };

    public MusicTracks()
    {
        super.addAll(Arrays.asList(TRACKS));
    }
}
