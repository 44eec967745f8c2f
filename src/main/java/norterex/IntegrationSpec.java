/*
 * An empty interface with no members; IntegrateDialog.createPlan takes it as a parameter.
 */
package norterex;

public interface IntegrationSpec {
}
