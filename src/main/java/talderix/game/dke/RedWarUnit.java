/*
 * A WarUnit whose force is set to the red force when it is built.
 */
package talderix.game.dke;

public class RedWarUnit extends WarUnit {
	public RedWarUnit () {
		setForce(Def.RED_FORCE);
	}
}
