/*
 * Holds a fixed array of Text quotes that are offered when choosing a slide's text. Some entries
 * take a second constructor argument naming who is quoted. SelectQuoteActivity reads this array by
 * list position and matches entries by toString(), so the order of the array is the order the list
 * shows.
 */
package com.ralnedor.gpsforthesoul.guide.creator;

import com.ralnedor.gpsforthesoul.api.guide.Text;

public class StockQuotes {
  public static final Text[] text = {
      new Text("My body is healthy, my mind is brilliant and my soul is tranquil."),
      new Text("I am in charge of how I feel and today I am choosing happiness."),
      new Text("I am at peace with all that has happened, all that is happening and all that will happen."),
      new Text("I feel an abundance of gratitude for everything I have and receive every day."),
      new Text("I am deeply fulfilled with who I am."),
      new Text("When you do things from your soul, you feel a river moving in you, a joy.",
          "Rumi"), new Text("Live every day with intention.", "James Clear"),
      new Text("If we are not fully ourselves, truly in the present moment, we miss everything.",
          "Thich Nhat Hanh"),
      new Text("Dwell on the beauty of life. Watch the stars, and see yourself running with them.",
          "Marcus Aurelius"),
      new Text("Write it on your heart that every day is the best day in the year.",
          "Ralph Waldo Emerson") };
}
