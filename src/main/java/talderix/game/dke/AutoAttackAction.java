package talderix.game.dke;

import talderix.server.core.Action;
import talderix.server.core.ReferenceHolder;

/**
 * This action can be queued by an agent unit and will then cause the defending unit to make an attack on the 
 * attacking unit.
 *
 */
public class AutoAttackAction extends AttackAction {
    
    
    /**
     * Builds the action and hands it to the action processor under the system role in one step.
     * Instantaneous is switched off only after that handoff.
     */
    public AutoAttackAction( int unitHandle,int argUnitHandle ) {
	int actionHandle = Action.getNewActionHandle();
	initiate( actionHandle, unitHandle,argUnitHandle );
	ReferenceHolder.getActionProcessor().initiateAction(Def.getSystemRoleName(), this);
	setInstantaneous( false );
    }
    
}
