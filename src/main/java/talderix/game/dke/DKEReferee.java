package talderix.game.dke;

import talderix.server.core.ReferenceHolder;
import talderix.server.core.Unit;
import talderix.server.referee.Referee;
import talderix.server.visibility.Point;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 *  Referee that can do basic check on the status of the game.
 *  This referee checks if the victory conditions have been fullfilled by the players.
 *  Force 1 is blue, force 2 is red.
 *
 */
public class DKEReferee extends Referee {
    
    /** If true then the objective of the blue victory point is obtained */
    boolean blueObjectiveObtained = false;
    /** If true then the objective of the red victory point is obtained */
    boolean redObjectiveObtained = false;
    /** If this is true then the victorypoints has been indentified and is thus saved in the blue and redVictoryPoint fields.
     *  If it is false then these will be searched for on the next check.
     */
    boolean isVictoryPointsFound = false;
    
    /** If this is true then the game is ended. This will prevent any further events to be handled by the referee.*/
    boolean isGameEnded = false;
    
    /**
     *  The victory points belonging to blue force. 
     *  This is used to check for parcours once one of the forces is his objective.
     */
    VictoryPoint blueVictoryPoint;
    
    /**
     *  The victory points belonging to red force. 
     *  This is used to check for parcours once one of the forces is his objective.
     */
    VictoryPoint redVictoryPoint;
    
    /**
     *  The position of the blue victory point.
     */
    Point blueVPPos;
    
    /**
     *  The position of the red victory point.
     */
    Point redVPPos;
    
    /**
     *  True if time is up.
     */
    boolean timeIsUp = false;
    
    /**
     *  The winning force, 1 for blue, 2 for red or 0 if there is no winner.
     */
    int winningForce=Def.NO_FORCE;
    
    /**
     *  Blue team's score at the end of game.
     */
    int blueScore = 0;
    
    /**
     * Part of blue team's score at the end of game, that comes from the bouty points.
     */
    int blueScorePointPoints=0;
    
    /**
     * Part of blue team's score at the end of game, that comes from the WarUnits alive.
     */
    int blueWarUnitsPoints=0;
    
    /**
     *  Red team's score at the end of game.
     */
    int redScore = 0;
    
    /**
     * Part of red team's score at the end of game, that comes from the bouty points.
     */
    int redScorePointPoints=0;
    
    /**
     * Part of red team's score at the end of game, that comes from the WarUnits alive.
     */
    int redWarUnitsPoints=0;
	    
    
    /**
     *  creates the refereeTimerThread.
     */
    public void startReferee(){
	new RefereeTimerThread( this, Def.MAX_GAME_TIME, Def.MAX_GAME_TIME );
    }
    
    /**
     *  checks if time is up...
     */
    public void timeIsUp( double time ){
	// Only the time given to the timer in startReferee ends the game; any other time is ignored.
	if (time == Def.MAX_GAME_TIME ){
		gameOver();
	}
    }
    
    /**
     *  Handle messages :).
     */
    public void newOwnerOfGameEventPoint(GameEventPoint gep) {
	if ( gep instanceof VictoryPoint){
	    VictoryPoint vp = ((VictoryPoint)gep);
	    int force = vp.getObjectiveFor();
	    if ( force == Def.BLUE_FORCE ){
		// The flag follows the point's current status, so losing the objective clears it again.
		if ( vp.isObjectiveObtained()) blueObjectiveObtained = true;
		else blueObjectiveObtained = false;
	    }
	    else if ( force == Def.RED_FORCE ){
		if ( vp.isObjectiveObtained()) redObjectiveObtained = true;
		else redObjectiveObtained = false;
	    }
	    // Runs after every ownership change of a victory point.
	    isGameWon();
	}
    }
    
    /**
     *  Identify the victory points and store them, will set value in isVictoryPointFound 
     *  so no more than one search is performed.
     */
    public void findVictoryPoints(){
	
	// step through all units and find the victory points
	Iterator it = ReferenceHolder.getUnitManager().getAllUnits().iterator();
	while( it.hasNext() ){
	    Unit unit = (Unit)it.next();
	    if ( unit instanceof VictoryPoint ){
		VictoryPoint vp = ((VictoryPoint)unit);
		
		int objectiveFor = vp.getObjectiveFor();
		if ( objectiveFor == Def.BLUE_FORCE ) blueVictoryPoint = vp;
		if ( objectiveFor == Def.RED_FORCE ) redVictoryPoint = vp;
	    }
	}
	// Only the last victory point found for each force is kept.
	isVictoryPointsFound = true;
	// if blueVictoryPoint or redVictoryPoint is null then the world map lacks victory points,
	// and the positions stay null.
	if ( blueVictoryPoint == null || redVictoryPoint == null ) return;
	blueVPPos = new Point( blueVictoryPoint.getIntX(), blueVictoryPoint.getIntY());
	redVPPos = new Point( redVictoryPoint.getIntX(), redVictoryPoint.getIntY());
    }
    
    /**
     *  This is synchronized for the reason that several unit may call
     *  this simultaneously and we don't need double findings of a 
     *  winning force.
     */
    public synchronized boolean isGameWon(){
	// Once the game has ended, every call returns true without checking again.
	if (!isGameEnded){
	if (!isVictoryPointsFound) findVictoryPoints();
	
	// test if both have objective or none has objective
	if ( blueObjectiveObtained == redObjectiveObtained ) return false;
	// Without both victory points there is no road between them to be open.
	if ( blueVPPos == null ) return false;
	
	// test if blue progressed to be objective...
	if ( blueObjectiveObtained ){
	    // is it still open?
	    if (RouteFinder.isRouteOpen( redVPPos, blueVPPos, Def.BLUE_FORCE ) ){
		// it is open, and now blue is objective in status, game over!
		winningForce = Def.BLUE_FORCE;
		gameOver();
		return true;
	    }
	    else return false; // route not open, no winner yet.
	}
	else{
	    // test if red progressed to be objective...
	    if ( RouteFinder.isRouteOpen( blueVPPos, redVPPos, Def.RED_FORCE ) ){
		// it is open, and now red is objective in status, game over!
		winningForce = Def.RED_FORCE;
		gameOver();
		return true;
	    }
	    else return false; // route not open, no winner yet.
	}
	
	}else{
	    return true;
	}
    }
    
    /**
     *  When an victory point signals a change of status this method is used to check the condition.
     */
    public void lastVisitorChanged( int newVisitor ){
	// Only a visit by the force that alone holds its objective triggers the full check; other
	// visitors are ignored here.
	if ( blueObjectiveObtained != redObjectiveObtained ){
	    // one of him have an objective, no need for a complete check.
	    // test if the new visitor is one of the forces
	    // if that's the case then test the game
	    if (newVisitor == Def.BLUE_FORCE ){
		// the blue force is now at this point.
		if (blueObjectiveObtained && !redObjectiveObtained )
		    // test if blue has won
		    isGameWon();
	    }else if (newVisitor == Def.RED_FORCE ){
		// the red force is now at this point.
		if (redObjectiveObtained && !blueObjectiveObtained )
		    // test if red has won
		    isGameWon();
	    }
	}
    }
    
    /**
     *  This test if the game is won on points, this is done if the difference
     *  in victory points is higher than a certain margin.
     */
    public void testForWinnerOnPoints(){
	// if there is a SCORE_ADVANTAGE_TO_WIN point difference then someone is winning.
	if ( blueScore - redScore >= Def.SCORE_ADVANTAGE_TO_WIN ) winningForce = Def.BLUE_FORCE;
	
	// The two tests cannot both hold. For example, blue 95 against red 60 gives a margin of 35 and
	// blue wins, while 95 against 70 leaves winningForce at 0.
	if ( redScore - blueScore >= Def.SCORE_ADVANTAGE_TO_WIN ) winningForce = Def.RED_FORCE;
	
    }

    /**
     *  Calculates the score for both teams and store it in the correct variables.
     */
    private void calculateScore(){
	blueScore = 0;
	redScore = 0;
	calculateScoreFromScorePoints();
	calculateScoreFromWarUnits();
	
	// Total is score point points plus summed war unit health, e.g. 40 + 55 = 95.
	blueScore = blueScorePointPoints + blueWarUnitsPoints;
	redScore = redScorePointPoints + redWarUnitsPoints;
    }
    
    /**
     *  Calculate the score gained from WarUnits still alive in the game.
     */
    private void calculateScoreFromWarUnits(){
	redWarUnitsPoints = 0;
	blueWarUnitsPoints = 0;
	// collect and filter warunits
	Collection units = ReferenceHolder.getUnitManager().getAllUnits();
	Vector warUnits = filterOutWarUnits(units);
	
	// loop throug all wars units and add them to the score counter for their forces
	Iterator it = warUnits.iterator();
	while (it.hasNext()){
	    WarUnit wu = (WarUnit)it.next();
	    int force = wu.getForce();
	    // Each war unit adds its current health to its force; units of other forces count for
	    // neither side.
	    if ( force == Def.BLUE_FORCE ) blueWarUnitsPoints+=wu.getHealth();
	    else if (force == Def.RED_FORCE ) redWarUnitsPoints+=wu.getHealth();
	}
	
    }
    
    /**
     *  Filter out all Units that are WarUnits.
     */
    private Vector filterOutWarUnits(Collection c){
	Vector returnVector = new Vector();
	Iterator it = c.iterator();
	while( it.hasNext()) {
	    Object o = it.next();
	    if (o instanceof WarUnit) returnVector.add(o);
	}
	return returnVector;
    }
    
    /**
     *  Filter out all Units that are ScorePoints.
     */
    private Vector filterOutScorePoints( Collection c ){
	Iterator it = c.iterator();
	Vector v = new Vector();
	while (it.hasNext()){
	    Object o = it.next();
	    if (o instanceof ScorePoint) v.add(o);
	}
	return v;
    }
    
    /**
     *  Filter out all Units that are VictoryPoints.
     */
    private Vector filterOutVictoryPoints( Collection c ){
	Iterator it = c.iterator();
	Vector v = new Vector();
	while (it.hasNext()){
	    Object o = it.next();
	    if (o instanceof VictoryPoint) v.add(o);
	}
	return v;
    }

    /**
     *  Calculate the score gained from ScorePoints.
     */
    private void calculateScoreFromScorePoints(){
	blueScorePointPoints = 0;
	redScorePointPoints = 0;
	// collect and filter ScorePoints
	Collection units = ReferenceHolder.getUnitManager().getAllUnits();
	Vector scorePoints = sortScorePoints( filterOutScorePoints(units) );
	
	// loop through all groups of Scorepoints; a group only scores
	// if all its points have the same owner.
	Iterator it1 = scorePoints.iterator();
	while( it1.hasNext() ){
	    Vector v = (Vector)it1.next();
	    if (!v.isEmpty()){
		Iterator it2 = v.iterator();
		boolean oneOwner = true;
		// A group that scores adds only its first point's value once, not the sum. For example,
		// three points sharing a name, all owned by force 2, add the first one's value.
		ScorePoint sp = (ScorePoint)it2.next();
		int force = sp.getOwner();
		while (it2.hasNext()){
		    if (force != ((ScorePoint)it2.next()).getOwner() ) oneOwner = false;
		}
		if (oneOwner){
		    if (force == Def.BLUE_FORCE) blueScorePointPoints+=sp.getValue();
		    else if (force == Def.RED_FORCE) redScorePointPoints+=sp.getValue();
		}
	    }
	}
    
    }
    
    /**
     *  Sort out all ScorePoints in a vector first gather all
      * ScorePoints with the same name and add them to a subvector.
     */
    private Vector sortScorePoints( Vector inputVector ){
	Vector returnVector = new Vector();
	
	// Empties inputVector. Each pass collects every point sharing the first point's name, that
	// point included, then removes them, so the loop always shrinks the input and ends.
	while (!inputVector.isEmpty()){
	    Vector v = new Vector();
	    returnVector.add(v);
	    ScorePoint sp = (ScorePoint)inputVector.get(0);
	    String name = sp.getName();
	    Iterator it = inputVector.iterator();
	    while (it.hasNext()){
		ScorePoint sp2 = (ScorePoint)it.next();
		if (sp2.getName().equals(name)) v.add(sp2);
	    }
	    it = v.iterator();
	    while (it.hasNext()) inputVector.remove(it.next());
	}
    return returnVector;
    }
    
    private void stopGame(){
	isGameEnded = true;
	ReferenceHolder.getClock().freeze(true);
    }
    
    /**
     *  Stops the game and sends the result to the client.
     */
    private void gameOver(){
	// The game is stopped before scoring, so isGameEnded short-circuits further isGameWon calls.
	// Points decide the winner only when no route win was set, and results are written before the
	// client is told.
	stopGame();
	calculateScore();
	if (winningForce==Def.NO_FORCE)
	    testForWinnerOnPoints();
	writeResult();
	// With no winner, NO_FORCE is passed to getForceName.
	String message = Def.getWinnerIsString() + Def.getForceName(winningForce);
	ReferenceHolder.getClient().gameOver(message);
	ReferenceHolder.out.println("Game stoped by referee, game over.");
    }
    
    /**
     *  Stops the game for a coffee break.
     */
    private void coffeeBreak(){
	// Freezes the clock without setting isGameEnded, so victory checks still run after a break.
	ReferenceHolder.getClock().freeze(true);
	ReferenceHolder.out.println("Game paused by referee, type 'start' to continue.");
	ReferenceHolder.getClient().coffeeBreak(Def.getCoffeeBreakMessage());
    }
    
    /**
     *  Writes the result of the game when it's over into the output stream.
     */
    public void writeResult(){
	
	writeResult( ReferenceHolder.out );
	writeSpecifiedResult( ReferenceHolder.out );
	// Writing to the log is optional; the per-unit listing goes only there.
	if (ReferenceHolder.log != null){
	    writeResult( ReferenceHolder.log );
	    writeSpecifiedResult( ReferenceHolder.log );
	    writeUnitsSpecification( ReferenceHolder.log );
	}
    }
    
    /**
     *  Called when writing result.
     */
    private void writeResult( PrintWriter out ) {
	out.println("************ Game Result *************");
	out.println("Winner   : " + Def.getForceName(winningForce) );
	out.println(Def.getForceName(Def.BLUE_FORCE) + " score: " + blueScore);
	out.println(Def.getForceName(Def.RED_FORCE) + " score: " + redScore);
	out.println("Game ended at " + ReferenceHolder.getTimeString().getGameTime() + " game time." );
	out.println("******** End of Game Result **********");
	out.println();
    }
    
    /**
     *  Called when writing result. This will print out the components of the result given to the game for this game.
     */
    private void writeSpecifiedResult( PrintWriter out ) {
	out.println("************ Specified Result *************");
	out.println(Def.getForceName(Def.BLUE_FORCE) + " score from ScorePoints: " + blueScorePointPoints);
	out.println(Def.getForceName(Def.BLUE_FORCE) + " score from WarUnits   : " + blueWarUnitsPoints);
	out.println(Def.getForceName(Def.RED_FORCE) + " score from ScorePoints: " + redScorePointPoints);
	out.println(Def.getForceName(Def.RED_FORCE) + " score from WarUnits   : " + redWarUnitsPoints);
	out.println("******** End of Specified Result **********");
	out.println();
    }
	
    
    /**
     *  Writes out each unit, types separate to properly sort out per Unit type and per Force.
     */
    private void writeUnitsSpecification( PrintWriter out ){
	
	out.println("************ War Units *************");
	Vector v = filterOutWarUnits( ReferenceHolder.getUnitManager().getAllUnits() );
	Iterator it = v.iterator();
	while (it.hasNext()){
	    Unit u = (Unit)it.next();
	    u.printWriteMe( out );
	    out.println();
	}
	out.println("************ End of War Units *************");
	out.println();
	
	out.println("************ Victory Points *************");
	v = filterOutVictoryPoints( ReferenceHolder.getUnitManager().getAllUnits() );
	it = v.iterator();
	while (it.hasNext()){
	    Unit u = (Unit)it.next();
	    u.printWriteMe( out );
	    out.println();
	}
	out.println("************ End of Victory Points *************");
	out.println();
	
	out.println("************ Score Points *************");
	v = filterOutScorePoints( ReferenceHolder.getUnitManager().getAllUnits() );
	it = v.iterator();
	while (it.hasNext()){
	    Unit u = (Unit)it.next();
	    u.printWriteMe( out );
	    out.println();
	}
	out.println("************ End of Score Points *************");
	out.println();
    }
    
   
    
}
