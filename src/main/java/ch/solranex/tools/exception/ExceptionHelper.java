/*
 * Formats an exception as its class name and message, followed by one indented "at" line per stack
 * frame, optionally after a leading message line. Both public overloads feed a shared builder into
 * the private overload, and main prints both forms next to printStackTrace for comparison.
 */
package ch.solranex.tools.exception;

public class ExceptionHelper {
	public static String StackTrace2String(Exception e){
		return StackTrace2String(e, new StringBuilder());
	}
	
	public static String StackTrace2String(Exception e, String message){
		StringBuilder sb = new StringBuilder();
		sb.append(message + "\n");
		return StackTrace2String(e, sb);
	}
	
	private static String StackTrace2String(Exception e, StringBuilder sb){
		sb.append(e.getClass().getName() + ": " + e.getMessage() + "\n");
		for(StackTraceElement x : e.getStackTrace()){
			sb.append("\tat " + x.toString() + "\n");
		}
		return sb.toString();
	}
	
	public static void main(String[] args){
		try{
			throw new Exception("Hello World");
		}
		catch(Exception e){
			System.out.println(StackTrace2String(e));
			System.out.println(StackTrace2String(e, "Something went wrong..."));
			e.printStackTrace();
		}
	}
}
