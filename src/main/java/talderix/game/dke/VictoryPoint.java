/*
 * Game event point whose objective is obtained when its owner equals its "Objective for" value.
 */
package talderix.game.dke;

public class VictoryPoint extends GameEventPoint
{
	public int getObjectiveFor()
	{
		return getIntProperty("Objective for");	
	}
	
	public boolean isObjectiveObtained()
	{
		return getObjectiveFor() == getOwner();
	}
}
