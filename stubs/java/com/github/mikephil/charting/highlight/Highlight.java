// Stand-in for MPAndroidChart's Highlight: the app only names the type in a listener signature.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
