/*
 * A WarUnit whose constructor assigns it to Def.BLUE_FORCE.
 */
package talderix.game.dke;

/**
 *  Blue war unit.
 *
 */
public class BlueWarUnit extends WarUnit {
    
    public BlueWarUnit() {
	setForce( Def.BLUE_FORCE );
    }
}
