// Stand-in for AE2's appeng.helpers.InterfaceLogicHost: a block entity or part that is an ME interface.
package appeng.helpers;

public interface InterfaceLogicHost {
    InterfaceLogic getInterfaceLogic();
}
