package joni.wildrtp.libs.boostedyaml.dvs.versioning;

import joni.wildrtp.libs.annotations.NotNull;
import joni.wildrtp.libs.annotations.Nullable;
import joni.wildrtp.libs.boostedyaml.block.implementation.Section;
import joni.wildrtp.libs.boostedyaml.dvs.Version;

/**
 * Represents a Versioning mechanism.
 * <br><br>
 * An implementation should take care of finding the version of the provided
 * document, as well as updating its local version to match this of the default document
 */
public interface Versioning {

	/**
	 * Gets the version of a document.
	 *
	 * @param section  Document for which the version should be retrieved.
	 * @param required If an exception should be thrown when the version will not be resolved.
	 *
	 * @return Resolved version. Null when provided document is out of the versioning requirements
	 *
	 * @throws IllegalArgumentException When the version is required and could not be resolved.
	 */
	@Nullable Version getDocumentVersion(@NotNull Section section, boolean required);

	/**
	 * Gets the initial Version.
	 *
	 * @return initial Version
	 */
	@NotNull Version getFirstVersion();

	/**
	 * Updates the config version.
	 *
	 * @param updated the updated section
	 * @param def the default section
	 */
	default void updateVersionID(@NotNull Section updated, @NotNull Section def) {}

}
