// Host stand-in for GeckoLib 4 (not the library): the key of a piece of render data.
package software.bernie.geckolib.constant.dataticket;

public record DataTicket<D>(String id) {
}
