/*
 * Body tags; Aim marks the body AimAt uses for shot previews.
 */
package ball;

enum BodyKind {
	Ball, Brick, Ground, Aim
}
