// Stand-in for NeoForge 1.21.1 (FML): a config spec the loader can check, correct and bind to loaded TOML data.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableCommentedConfig;

public interface IConfigSpec {
    /** True when every value of the spec is present and valid in the config. */
    boolean isCorrect(UnmodifiableCommentedConfig config);

    /** Puts defaults (and comments) where values are missing or invalid. */
    void correct(CommentedConfig config);

    /** Binds the loaded data: from now on the spec's values read from it. */
    void acceptConfig(CommentedConfig config);
}
