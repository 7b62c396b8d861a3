// Stand-in for STooltip's Position (cl.jesualex, not served by the registry): the side of the
// anchor view where the tooltip shows.
package cl.jesualex.stooltip;

public enum Position {
    TOP
}
