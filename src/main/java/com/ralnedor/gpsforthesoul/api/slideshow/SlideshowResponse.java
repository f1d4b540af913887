/*
 * Holds the list of slideshows returned in a slideshow response's results field.
 */
package com.ralnedor.gpsforthesoul.api.slideshow;

import java.util.List;

public class SlideshowResponse
{
    public List<Slideshow> results; 
}
