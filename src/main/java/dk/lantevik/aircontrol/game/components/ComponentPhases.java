/*
 * Eight phases whose ordinals follow the listed order, with THINK first and CHILD_GAME_OBJECT
 * last.
 */
package dk.lantevik.aircontrol.game.components;

public enum ComponentPhases {
	THINK,
	PHYSICS_FORCES,
	MOVEMENT,
	POST_MOVEMENT,
	MOVE_ATTACHED_OBJECTS,
	PRE_DRAW,
	DRAW,
	CHILD_GAME_OBJECT
}
