package dk.lantevik.aircontrol.glguiframework;

/**
 * None is the starting placement of every GLGUIScreen.
 */
public enum GLGUIScreen$AdPlacement {
	Top,
	Bottom,
	None
}
