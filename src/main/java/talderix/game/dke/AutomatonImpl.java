package talderix.game.dke;

import talderix.server.automaton.Automaton;
import talderix.server.automaton.AutomatonEvent;
import talderix.server.automaton.AutomatonReturn;
import talderix.server.automaton.AutomatonReturnNoAction;
import talderix.server.automaton.AutomatonReturnQueueSelf;
import talderix.server.core.ReferenceHolder;
import talderix.server.core.UnitEvent;

/**
 * Map automaton whose initial state is its terrain type. An indirect fire event switches it to
 * marker state UNDER_INDIRECT_FIRE for a while, and update then restores the initial state.
 */
public class AutomatonImpl extends Automaton {

    int initialState;
    
    boolean visited = false;
    
    /**
     * Stays 0 until a visitor is first set.
     */
    int lastVisitor = 0;
    
    /**
     *  This is called once before the game starts to enable each automaton to know it's user,
     *  setup colors and do other one shot stuff.
     */
    public void initialize( int initialState ){
	super.initialize( initialState );
	// Kept apart from the current state so update can restore it after the marker state.
	this.initialState = initialState;
	
	// set colors
	setColor( initialState );
    }
    
    /**
     *  Sets the colour for the automaton according to the given state.
     */
    private void setColor( int terrainType ){
	
	switch( terrainType ){
	    case Def.SEA:		setCurrentColor( 0, 0, 192 ); break; 
	    case Def.CLEAR:		setCurrentColor( 255, 255, 204 ); break; 
	    case Def.SWAMP:		setCurrentColor( 0, 128, 128 ); break; 
	    case Def.RIVER:		setCurrentColor( 64, 64, 255 ); break; 
	    case Def.WOODED:		setCurrentColor( 128, 255, 128 ); break; 
	    case Def.FOREST:		setCurrentColor( 0, 128, 0 ); break; 
	    case Def.BEACH:		setCurrentColor( 234, 230, 90 ); break;
	    case Def.RAILROAD:		setCurrentColor( 255, 32, 32 ); break;
	    
	    // indirect fire marker
	    case Def.UNDER_INDIRECT_FIRE:	setCurrentColor( 244, 181, 30 ); break;
	    
	    case Def.TOWN:		setCurrentColor( 192, 192, 192 ); break;
	    case Def.VILLAGE:		setCurrentColor( 255, 128, 128 ); break;
	    case Def.ROAD_LARGE:	setCurrentColor( 0, 0, 0 ); break;
	    case Def.ROAD_SMALL:	setCurrentColor( 128, 128, 128 ); break;
	    case Def.BRIDGE:		setCurrentColor( 64, 64, 64 ); break;
	    
	    // Any state not listed above gets this colour.
	    default:			setCurrentColor( 200, 0, 0 ); break;
	}
	
    }
    
    
    
    /**
     *   Tell the automaton to update it's state and profile according to the states of
     *   it's neighbours.
     *
     *   Note: this is never called if the automaton is queued for updates by other means.
     */
    public AutomatonReturn update( int[][] neighourStates ) {
	
	// if we have an indirect fire marker then rever to the initial state
	if (getState() == Def.UNDER_INDIRECT_FIRE ){
	    // Colour is reset together with the state, so the display matches the restored terrain.
	    setColor( initialState );
	    setState( initialState );
	}
	
	return new AutomatonReturnNoAction();
    }
    
    /**
     *  Used to handle UnitEvent sent by units.
     */
    public AutomatonReturn handleEvent( AutomatonEvent event ){
	if ( event.getEventName().equals(Def.getIndirectFireString()) ){
	    // if we get an icdirect fire event we will get colored like that for some period of time
	    setColor( Def.UNDER_INDIRECT_FIRE );
	    setState( Def.UNDER_INDIRECT_FIRE );
	    // Asks to be queued again after the show time, carrying the indirect fire name and the
	    // factor of the incoming event.
	    return new AutomatonReturnQueueSelf( Def.getTimeToShowIndirectFire(), new UnitEvent(Def.getIndirectFireString(), event.getFactor() ) );
	}
	return new AutomatonReturnNoAction();
    }
    
    
    /**
     *  No unit events are produced for the current state; always returns null.
     *
     *   @param unitType	What unit type to return event for. See Def.
     */
    public UnitEvent getUnitEventForCurrentState( String unitType ){
	return null;
    }
    
    /**
     *  Returns true if this automaton is of route type.
     */
    public boolean isRoute() {
	// route states have bit 0x40 set
	if ( (initialState&0x40)==0x40 )
	    return true;
	return false;
    }
    
    /**
     *  Returns true if this route is visited.
     */
    public boolean isVisited(){
	return visited;
    }
    
    /**
     *  Sets the visited flag for this automaton.
     */
    public void setVisited( boolean b ){
	visited = b;
    }
    
    /**
     *  Returns the initial state of the automaton, the terrain type.
     */
    public int getInitialState(){
	return initialState;
    }
    
    /**
     *  Returns the last unit to visit this automaton.
     */
    public int getLastVisitor(){
	return lastVisitor;
    }
    
    /**
     *  Sets the last visitor to visit this automaton. If it changed, the referee
     *  is notified and an event is sent out at the given position.
     */
    public void setLastVisitor( int argLastVisitor, int argX, int argY ){
	// Only a change notifies anyone, so repeat visits by the same visitor send nothing. The
	// referee hears of the change before the event goes out at the given position.
	if ( argLastVisitor != getLastVisitor() ){
	    setLastVisitor( argLastVisitor );

	    ((DKEReferee)ReferenceHolder.getReferee()).lastVisitorChanged( argLastVisitor );
	    // Sending UnitEvent telling that lastVisitor has changed

	    UnitEvent ue = new UnitEvent(Def.getLastVisitorChangedString(), argLastVisitor);
	    ReferenceHolder.getActionProcessor().handleAutomatonUnitEvent( argX, argY, ue);
	}
    }
    
    /**
     *  Sets the last visitor to visit this automaton without any notification.
     */
    public void setLastVisitor( int argLastVisitor ){
       // No referee call and no event; the notifying overload uses this after its own change
       // check.
       lastVisitor = argLastVisitor;
    }
    
}
