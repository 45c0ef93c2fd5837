/*
 * Game event point carrying an integer read from its "Value" property, appended to both its string
 * form and its printed output.
 */
package talderix.game.dke;

import java.io.PrintWriter;

public class	ScorePoint extends GameEventPoint
{
	boolean scoreCounted = false;

	public int getValue()
	{
		return getIntProperty("Value");
	}



	public String toString()
	{
		return super.toString() + "\nValue         : " + getValue();
	}
	public void printWriteMe(PrintWriter out)
	{
		super.printWriteMe(out);
		out.println("Value         : " + getValue());
	}


}
