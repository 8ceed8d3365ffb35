"""The calls of the channel and carrier subscriptions (SubscribeChannelActivity, SubscribeChannelTask, the Celcom,
U Mobile, Digi and Vibo / Taiwan Star screens): the subscription plans, a channel's book total, the channels' icons,
and the carriers' subscribe, contract and account calls, which this stand-in refuses (nothing paid is granted)."""
import os
from datetime import datetime

from server import HERE, books_of, load, route


@route('GET', r'/api/mobile/prisaria/3\.0/product')
def products(request):
    # ProductListBean: the subscription plans offered on the caller's platform (type, e.g. ANDROID_V3)
    plans = [{k: v for k, v in p.items() if k != 'type'} for p in load('subscriptions-products.json')
             if p['type'] == request.query.get('type')]
    return 200, {'count': str(len(plans)), 'data': plans}


@route('GET', r'/prisaria/getTotal')
def channel_total(request):
    # ChannelContentBean: the channel's books in the all-you-can-read store, its magazine series, and when the
    # channel was last updated (ms)
    channel = next((c for c in load('channels.json') if c['id'] == request.query.get('channel')), None)
    if not channel:
        return 404, {'error': 'no such channel'}
    books = books_of('prisaria', channel['id'])
    updated = datetime.strptime(channel['updated'], '%Y-%m-%d %H:%M').timestamp()
    return 200, {'prisariaTotal': str(len(books)), 'magazineSeriesTotal': str(len({b['series'] for b in books if b['series']})),
                 'modifyTime': str(int(updated * 1000))}


@route('GET', r'/api/mobile/prisaria/3\.0/channel/(\d+)/icon')
def channel_icon(request, channel_id):
    # the channel's icon (the channel list's iconUrl): a plain placeholder
    if not any(c['id'] == channel_id for c in load('channels.json')):
        return 404, {'error': 'no such channel'}
    with open(os.path.join(HERE, 'data', 'channel-icon.png'), 'rb') as f:
        return 200, f.read(), 'image/png'


@route('POST', r'/api/mobile/vibo/1\.0/subscribe')
def vibo_subscribe(request):
    # Taiwan Star (Vibo) subscribing by phone number: refused, in the app's own result form (caldenor://1 subscribed)
    return 200, 'caldenor://0'


@route('POST', r'/api/mobile/celcom/1\.0/subscribe')
def celcom_subscribe(request):
    # Celcom subscribing (msisdn, prisaRiaProductId): a result code, refused (-1, the app's own code for a failure)
    return 200, '-1'


@route('GET', r'/api/mobile/vibo/1\.0/contract-id')
def vibo_contract_id(request):
    # the caller's Vibo contract, known only on the carrier's network: none here
    return 200, ''


@route('POST', r'/api/mobile/vibo/1\.0/account/integration')
def vibo_account_integration(request):
    # joining a Vibo contract to the account (account, password, min): refused (1, integration failed)
    return 200, '1'
