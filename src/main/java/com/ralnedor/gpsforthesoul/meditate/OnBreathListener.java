/*
 * Callbacks the meditation manager sends to each registered listener for session setup, start,
 * breaths, cancel and end.
 */
package com.ralnedor.gpsforthesoul.meditate;

public interface OnBreathListener
{

    public void onBreathIn();
    
    public void onBreathOut();
    
    public void onEndMeditation();
    
    public void onCancelMeditation();

    public void onSetBreathDurationMillis(long millisIn, long millisOut);
    
    public void onStartMeditation();

}
