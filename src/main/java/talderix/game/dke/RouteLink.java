package talderix.game.dke;

import talderix.server.visibility.Point;

/**
 * One node of the breadth-first search tree built by RouteFinder.
 */
public class RouteLink
{
	int routeLinkIndex;
	AutomatonImpl current;
	/**
	 * Index of the parent link in the search vector; -1 for the start.
	 */
	int up;
	Point mapIndex;
	
	/**
		Instantiates a new RouteLink object
		@Param current the Automaton that this link maps 
	*/
	public RouteLink(AutomatonImpl current, int index, int up, Point mapIndex)
	{
		this.current = current;
		this.routeLinkIndex = index;
		this.up = up;
		this.mapIndex = mapIndex;
	}
	

	public Point getMapIndex()
	{	
		return mapIndex;
	}


	public AutomatonImpl getCurrentAutomaton()
	{
		return current;
	}


	public int getUp()
	{
		return up;
	}
	
	public int getRouteLinkIndex()
	{
		return routeLinkIndex;
	}


}
