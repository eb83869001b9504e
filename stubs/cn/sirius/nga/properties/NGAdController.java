/* Stand-in for the NGA ad SDK (cn.sirius.nga), which no registry serves. */
package cn.sirius.nga.properties;

public interface NGAdController {
}
