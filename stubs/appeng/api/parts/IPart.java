// Stand-in for AE2's appeng.api.parts.IPart: a part mounted on one face of a part host.
package appeng.api.parts;

public interface IPart {
}
