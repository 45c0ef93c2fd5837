package talderix.game.dke;

import talderix.server.core.Action;
import talderix.server.core.ActionReturn;
import talderix.server.core.ActionReturnCompleted;
import talderix.server.core.ActionReturnError;
import talderix.server.core.ActionReturnRequeue;

/**
 *  Action that makes a unit attack another unit. Creates a link 
 *  between the attacking unit and the attacked unit for a time.
 *
 */
public class AttackAction extends Action {
    /** Attack factor, not used by this action. */
    private int attackFactor;
    
    /** If this contains a String the action will not perform the attack. */
    private String unitMessage = null;
    
    /** If this is true it is the first run, and nothing has been done yet. */
    private boolean firstRun = true;
    
    /** If this is true the attack was carried out in the first run, else nothing was done. */
    private boolean mainAttack = false;
    
    /**
     * This action needs a unit as argument.
     */
    public void initiate(int _actionHandle, int _unitHandle ) {
	// Both overloads without a unit argument always throw, so only the three-handle form can set
	// up this action.
	throw new IllegalArgumentException("This action must be instanciated with a point as an argument.");
    }

    /**
     *  Initiates an AttackAction against the given unit.
     */
    public void initiate(int _actionHandle, int _unitHandle, int _argUnitHandle ) {
	// Runs before the checks below, which reach both units through getUnit and getArgumentUnit.
	super.initiate(_actionHandle, _unitHandle, _argUnitHandle);
	
	// this unit must be a WarUnit
	if ( !(getArgumentUnit() instanceof WarUnit) ){
	    // Returning here leaves both attack flags unset.
	    unitMessage = Def.cantAttackThisUnitTypeMessage();
	    return;
	}
	// The unit must not be destroyed.
	if ( getArgumentUnit().isDestroyed() ){
	    unitMessage = Def.getTargetDestroyedMessage();
	    return;
	}
	// the unit muust not be allready in Combat
	if ( ((WarUnit)getUnit()).isInCombat() ) unitMessage = Def.getAllreadyInCombatMessage();
	
	// the target must be in range.
	double curX = getUnit().getX();
	double curY = getUnit().getY();
	double enemyX = getArgumentUnit().getX();
	double enemyY = getArgumentUnit().getY();
	
	double dx = enemyX - curX;
	double dy = enemyY - curY;
	// Euclidean distance, e.g. dx 3 and dy 4 give 5. A target exactly at the attack radius is in
	// range, since only a greater distance is rejected.
	double dist = Math.sqrt(dx*dx+dy*dy);
	
	// Being out of range, like being in combat already, leaves both attack flags unset, and the
	// error surfaces at the first checkPoint.
	if (dist > Def.getAttackRadius()){
	    unitMessage = Def.getAttackOutOfRangeMessage();
	}
	if (unitMessage != null) return;
	
	((WarUnit)getUnit()).attackInitiated = true;
	((WarUnit)getArgumentUnit()).underAttackInitiated = true;
    }
    
    
    /**
     * This action needs a unit as argument.
     */
    public void initiate(int _actionHandle, int _unitHandle, double _argX, double _argY ) {
	throw new IllegalArgumentException("This action must be instanciated with a unit as an argument.");
    }
    
    /**
     *  Performs the attack on the first run and requeues; on the second run ends the combat.
     */
    public ActionReturn checkPoint() {	
	// There was something wrong, return an Error with the unitMessage
	if (firstRun){
	    // Any check that failed in initiate is reported here, on the first run, before any attack
	    // is made.
	    if (unitMessage != null ) return new ActionReturnError( unitMessage);
	
	    // do the first step of the attack.
	    firstRun = false;
	    
	    // mainAttack records whether the attack did anything. The later run and prepareAbortion
	    // call combatEnded only when it is true.
	    mainAttack = ((WarUnit)getUnit()).attack( (WarUnit) getArgumentUnit() );
	    
	    ((WarUnit)getUnit()).attackInitiated=false;
	    ((WarUnit)getArgumentUnit()).underAttackInitiated = false;
	    
	    // and requeue so the attack can go on.
	    return new ActionReturnRequeue( Def.getCombatExtendTime() );
	    
	
	}
	// Reached on the run after the requeue, one combat extend time later.
	if (!mainAttack){
	    // nothing was done in the first cycle of this Action
	    // so return completed.
	    return new ActionReturnCompleted();
	}
	else{
	    // this is a real attack, something was done in the first cycle
	    // so tell the unit attacking that the combat has ended.
	    ((WarUnit)getUnit()).combatEnded();
	    
	    return new ActionReturnCompleted();
	}
    }
    
    /**
     *  The action is aborted make sure the unit attacking goes out of
     *  combatState.
     */
    public void prepareAbortion() {
	if ( mainAttack ){
	    // since mainAttack was true the unit was in combatState
	    // so make sure the unit is
	    // notified that that the combat has ended.
	    ((WarUnit)getUnit()).combatEnded();
	}
    }
}
