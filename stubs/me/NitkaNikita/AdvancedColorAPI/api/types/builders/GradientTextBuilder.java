package me.NitkaNikita.AdvancedColorAPI.api.types.builders;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;

/**
 * Stand-in for AdvancedColorAPI's GradientTextBuilder (on no reachable registry): colours each
 * character of the text along the added colours, blur being the width of each blend between two
 * of them, and gives the result as JSON chat text written by Adventure's Gson serializer.
 */
public class GradientTextBuilder {

    private String text = "";
    private final List<TextColor> colors = new ArrayList<>();
    private double blur;

    public GradientTextBuilder text(String text) {
        this.text = text;
        return this;
    }

    public GradientTextBuilder addColor(String hex) {
        colors.add(TextColor.fromHexString(hex));
        return this;
    }

    /** 0 switches colour at the middle between two stops; 1 blends over the whole way. */
    public GradientTextBuilder blur(double blur) {
        this.blur = blur;
        return this;
    }

    public GradientText build() {
        TextComponent.Builder gradient = Component.text();
        int last = Math.max(1, text.length() - 1);
        for (int i = 0; i < text.length(); i++) {
            double position = (colors.size() - 1) * i / (double) last;
            int from = Math.clamp((int) position, 0, Math.max(0, colors.size() - 2));
            double mix = Math.clamp((position - from - 0.5) / Math.max(blur, 1e-9) + 0.5, 0, 1);
            TextColor color = colors.size() < 2 ? colors.getFirst() : TextColor.lerp((float) mix, colors.get(from), colors.get(from + 1));
            gradient.append(Component.text(text.charAt(i), color));
        }
        return new GradientText(GsonComponentSerializer.gson().serialize(gradient.build()));
    }

    /** What build() gives: the gradient as JSON chat text. */
    public static final class GradientText {

        private final String jsonText;

        private GradientText(String jsonText) {
            this.jsonText = jsonText;
        }

        public String getJsonText() { return jsonText; }
    }
}
