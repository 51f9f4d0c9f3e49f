// Stand-in for the Niagara host (javax.baja.ui): not Tridium's code, only what this module calls.
package javax.baja.ui;

/** What a command leaves behind that can be undone; the project's commands leave none (null). */
public interface CommandArtifact
{
}
